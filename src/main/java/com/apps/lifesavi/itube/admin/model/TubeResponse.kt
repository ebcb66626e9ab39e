/*
 * Pairs a config map with a Snippet list, both empty by default.
 */
package com.apps.lifesavi.itube.admin.model

import com.apps.lifesavi.itube.model.Snippet

class TubeResponse(
    var config: MutableMap<String, Any> = mutableMapOf(),
    var category: List<Snippet> = mutableListOf()
) {

}
