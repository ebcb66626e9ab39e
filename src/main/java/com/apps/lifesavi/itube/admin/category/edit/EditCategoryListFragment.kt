/*
 * Admin category list in which tapping an item opens an EditCategoryFragment for that category and
 * passes the list's action listener on to it.
 */
package com.apps.lifesavi.itube.admin.category.edit

import android.os.Bundle

import com.apps.R
import com.apps.lifesavi.itube.admin.category.AdminFirebaseCategoryFragment
import com.apps.lifesavi.itube.admin.category.add.CategoryActionListener
import com.apps.lifesavi.itube.admin.utils.replaceFragment
import com.apps.lifesavi.itube.admin.utils.toCategory
import com.apps.lifesavi.itube.model.TubeItem
import com.apps.lifesavi.itube.admin.options.CATEGORY_PARCELABLE

class EditCategoryListFragment : AdminFirebaseCategoryFragment() {
    companion object {
        fun newInstance(): EditCategoryListFragment {
            return EditCategoryListFragment()
        }
    }

    /**
     * Its current value is copied into each edit screen when that screen is created, so a later
     * change does not reach screens already opened.
     */
    var categoryActionListener: CategoryActionListener? = null

    override fun getTitle(): String {
        return getString(R.string.lbl_edit_category)
    }

    override fun navigateOnItemClick(item: TubeItem) {
        val category = item.toCategory()
        val editCategoryFragment = EditCategoryFragment()
        val bundle = Bundle()
        // The category goes in as a parcelable argument so the edit screen can read it from its
        // arguments.
        bundle.putParcelable(CATEGORY_PARCELABLE, category)
        editCategoryFragment.arguments = bundle
        editCategoryFragment.listener = categoryActionListener
        replaceFragment(editCategoryFragment, R.id.framelayout_main_container, true)
    }
}
