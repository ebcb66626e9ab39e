/*
 * One callback to report that a category action has succeeded.
 */
package com.apps.lifesavi.itube.admin.category.add

interface CategoryActionListener {
    fun onActionSuccessful()
}
