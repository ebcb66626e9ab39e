/*
 * Admin version of the home screen. It applies the admin theme, swaps in the admin drawer, opens
 * that drawer by default and skips restoring a saved item. Each time the screen resumes and on
 * every back stack change, it finds the fragment for the top back stack entry by tag and pushes
 * that fragment's title and navigation state to the toolbar. A touch outside a focused EditText
 * clears its focus and hides the keyboard.
 */
package com.apps.lifesavi.itube.admin

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.apps.R
import com.apps.lifesavi.itube.activity.HomeActivity
import com.apps.lifesavi.itube.fragment.BaseFragment
import com.apps.lifesavi.itube.fragment.DrawerFragment

class AdminActivity : HomeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // The style is applied before super.onCreate so that any views the base class inflates
        // there already use the admin theme attributes.
        theme.applyStyle(R.style.AdminTheme, true)

        super.onCreate(savedInstanceState)

        // listeners
        initFragmentListener()
    }

    /**
     * Gives the base class the admin drawer in place of the default one.
     */
    override fun getDrawerInstance(): DrawerFragment {
        return AdminDrawerFragment()
    }

    /**
     * Left empty so the base class's saved-item handling does nothing on the admin screen.
     */
    override fun checkForSavedItem() {

        // do nothing
    }

    override fun openDrawerByDefault(): Boolean = true

    override fun onResume() {
        super.onResume()

        // Refreshing here covers a return to this activity, where no back stack change fires.
        updateTitleAndNavigation()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked. A tap inside the focused field's visible rectangle
            // keeps focus, so typing is not interrupted.
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()

                    // hide the keyboard when touching outside the focused text field
                    val imm: InputMethodManager =
                        baseContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the touch still reaches whatever view was tapped.
        return super.dispatchTouchEvent(event)
    }

    private fun initFragmentListener() {
        // Registered once from onCreate. It fires on every push and pop, so the toolbar follows
        // the top fragment.
        supportFragmentManager.addOnBackStackChangedListener { updateTitleAndNavigation() }
    }

    /**
     * This relies on back stack entries being named with their fragment's tag. If no fragment has
     * that tag, or the stack is empty, the result is null and the toolbar is left as it was. For
     * example, with two entries the count is 2 and index 1, the newest, is used.
     */
    private fun updateTitleAndNavigation() {
        // update title
        val fragment: Any? = supportFragmentManager.run {
            if (backStackEntryCount != 0) {
                val backStackEntry =
                    getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                findFragmentByTag(backStackEntry.name)
            } else {
                null
            }
        }

        // An empty title skips both the title update and the navigation update, so the previous
        // fragment's toolbar state stays in place.
        when (fragment) {
            is BaseFragment -> {
                // old style fragment
                if (fragment.title.isNotEmpty()) {
                    // old style title
                    fragment.setSubtitle(fragment.title)

                    fragment.showBackArrow(fragment.shouldShowBackArrow())
                }
            }
            is BaseFragmentX -> {
                if (fragment.title.isNotEmpty()) {
                    // new style title
                    fragment.setTitle(fragment.title)

                    // show drawer
                    fragment.showNavigation(fragment.hasNavigation)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

}
