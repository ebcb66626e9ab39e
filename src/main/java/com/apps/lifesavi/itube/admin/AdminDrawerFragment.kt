/*
 * Admin drawer menu. Each drawer item constant maps to one action on the main container: replacing
 * it with the category list, edit list, sort or settings screen, adding the add-category screen
 * over the list, finishing the activity, or wiping Paper storage. The drawer also gives the base
 * drawer its menu list name and its start item. It acts as the CategoryActionListener for the add
 * and edit screens, so a successful action returns here and reopens the edit list.
 */
package com.apps.lifesavi.itube.admin

import android.widget.Toast
import com.apps.R
import com.apps.lifesavi.itube.admin.category.AdminFirebaseCategoryFragment
import com.apps.lifesavi.itube.admin.category.add.AddCategoryFragment
import com.apps.lifesavi.itube.admin.category.add.CategoryActionListener
import com.apps.lifesavi.itube.admin.category.edit.EditCategoryListFragment
import com.apps.lifesavi.itube.admin.category.sort.SortCategoryFragment
import com.apps.lifesavi.itube.admin.options.SettingOptionFragment
import com.apps.lifesavi.itube.admin.utils.addFragment
import com.apps.lifesavi.itube.admin.utils.replaceFragment
import com.apps.lifesavi.itube.constant.Constants.DrawerConstants
import com.apps.lifesavi.itube.fragment.DrawerFragment
import io.paperdb.Paper

class AdminDrawerFragment : DrawerFragment(), CategoryActionListener {

    override fun setFragment(type: Int) {
        // The base handling runs first. A type that matches no case below gets no admin action.
        super.setFragment(type)

        when (type) {
            DrawerConstants.ADMIN_HOME -> {
                // show categories
                mCurrentFragmentType = type
                replaceFragment(
                    AdminFirebaseCategoryFragment.newInstance(),
                    R.id.framelayout_main_container,
                    true,
                    true
                )
            }
            DrawerConstants.ADMIN_ADD_CATEGORY -> {
                // add category
                addFragment(
                    AddCategoryFragment().apply {
                        // Wiring the listener makes a successful add call onActionSuccessful
                        // below.
                        listener = this@AdminDrawerFragment
                    },
                    R.id.framelayout_main_container,
                    addToBackStack = true,
                    overrideBackTo = activity?.supportFragmentManager?.findFragmentByTag(
                        AdminFirebaseCategoryFragment::class.simpleName
                    )
                )
            }
            DrawerConstants.ADMIN_EDIT_CATEGORY -> {
                replaceFragment(
                    EditCategoryListFragment.newInstance().apply {
                        // Same wiring as the add screen, so a successful edit also routes through
                        // onActionSuccessful.
                        categoryActionListener = this@AdminDrawerFragment
                    },
                    R.id.framelayout_main_container,
                    true,
                    true
                )
            }
            DrawerConstants.ADMIN_SORT_CATEGORY -> {
                replaceFragment(
                    SortCategoryFragment.newInstance(),
                    R.id.framelayout_main_container,
                    true,
                    true
                )
            }
            // Nothing happens if the fragment is no longer attached to an activity.
            DrawerConstants.EXIT -> activity?.finish()
            DrawerConstants.ADMIN_SETTINGS -> {
                replaceFragment(
                    SettingOptionFragment(),
                    R.id.framelayout_main_container,
                    true,
                    true
                )
            }
            DrawerConstants.CLEAR_PREFERENCE -> {
                // Destroying the default book erases its stored data. Paper is then initialised
                // again so later reads and writes work. requireContext throws if the fragment is
                // detached.
                Paper.book().destroy()
                Paper.init(requireContext())
                Toast.makeText(context, getString(R.string.msg_cleared), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getMenuListName(): String {
        return "admin_drawer_menu_list.json"
    }

    override fun getStartFragmentId(): Int {
        return DrawerConstants.ADMIN_HOME
    }

    /**
     * The isAdded guard keeps a detached fragment from touching the activity. The back press pops
     * the add or edit screen, and the edit list is then opened again.
     */
    override fun onActionSuccessful() {
        if (isAdded) {
            activity?.onBackPressed()
            setFragment(DrawerConstants.ADMIN_EDIT_CATEGORY)
        }
    }
}
