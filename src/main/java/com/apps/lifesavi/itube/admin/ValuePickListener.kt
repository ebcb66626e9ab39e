/*
 * Callback through which a picker reports the string value the user chose.
 */
package com.apps.lifesavi.itube.admin

interface ValuePickListener {

    fun onValueSelected(value: String)
}
