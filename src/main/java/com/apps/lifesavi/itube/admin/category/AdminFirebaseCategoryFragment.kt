/*
 * Admin form of the Firebase category list: it shows the admin home title, a fixed empty-state
 * subtitle and video counts, and subclasses such as the edit list override its hooks further.
 */
package com.apps.lifesavi.itube.admin.category

import android.os.Bundle
import android.view.View

import com.apps.R
import com.apps.lifesavi.itube.fragment.firebase.FirebaseCategoryListFragment

open class AdminFirebaseCategoryFragment : FirebaseCategoryListFragment() {
    companion object {
        fun newInstance(): AdminFirebaseCategoryFragment {
            return AdminFirebaseCategoryFragment()
        }
    }

    override fun getTitle(): String {
        return getString(R.string.lbl_admin_home)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only the subtitle of the error view is set here.
     */
    override fun handleEmpty() {
        mErrorView.setSubtitle("No Categories Found!")
    }

    override fun showVideoCount(): Boolean {
        return true
    }
}
