/*
 * Base class for new-style admin fragments. It declares title and hasNavigation, which
 * AdminActivity reads when the fragment is on top of the back stack, and wraps activity calls for
 * the toolbar subtitle, the drawer toggle and event logging. Flashbar popups are tracked in
 * activeFlashBars: each show method dismisses the recorded ones first and then records the new
 * one. onDestroy dismisses them all.
 */
package com.apps.lifesavi.itube.admin

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.andrognito.flashbar.Flashbar
import com.apps.R
import com.apps.lifesavi.itube.activity.HomeActivity
import com.apps.lifesavi.itube.admin.utils.safeExecute
import com.apps.lifesavi.itube.admin.utils.showBasicFlashError
import com.apps.lifesavi.itube.admin.utils.showBasicFlashMessage
import com.apps.lifesavi.itube.admin.utils.showFlashProgressMessage

/**
 * With the default id of 0, the AndroidX Fragment inflates no layout itself, so subclasses must
 * supply a view.
 */
abstract class BaseFragmentX(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    /**
     * When this is false, AdminActivity hides the drawer navigation while this fragment is on top.
     */
    open var hasNavigation = false

    var activeFlashBars = mutableListOf<Flashbar>()

    fun showNavigation(show: Boolean) {
        safeExecute {
            (activity as HomeActivity?)?.toggleNavigation(show)
        }
    }

    /**
     * An empty title makes AdminActivity skip both the title and the navigation update for this
     * fragment.
     */
    abstract val title: String

    open fun setTitle(title: String?) {
        safeExecute {
            (activity as AppCompatActivity?)!!.apply {
                // Despite its name, this writes the action bar subtitle, and only when the title
                // is non-empty and an action bar exists.
                if (!TextUtils.isEmpty(title) && supportActionBar != null) {
                    supportActionBar!!.subtitle = title
                }
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun showMessageSnackBar(text: String = getString(R.string.lbl_success)) {
        safeExecute {
            dismissFlashBars()
            activeFlashBars.add(
                showBasicFlashMessage(
                    text
                )
            )
        }
    }

    open fun dismissFlashBars() {
        safeExecute {
            activeFlashBars.forEach {
                it.dismiss()
            }
        }
    }

    open fun showErrorSnackBar() {
        safeExecute {
            dismissFlashBars()
            activeFlashBars.add(
                showBasicFlashError(
                    "Error : Something Went Wrong!"
                )
            )
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun showProgressSnackBar(text: String = "Loading") {
        safeExecute {
            dismissFlashBars()
            activeFlashBars.add(
                showFlashProgressMessage(
                    text
                )
            )
        }
    }

    /**
     * With a negative duration, including the default of -1, no duration is set and the Flashbar
     * default applies. A null title or message throws at the non-null assertions.
     */
    open fun showInfoBar(title: String?, message: String?, dur: Long = -1) {
        safeExecute {
            dismissFlashBars()
            val flash = Flashbar.Builder(activity!!)
                .gravity(Flashbar.Gravity.BOTTOM)
                .title(title!!)
                .titleColorRes(R.color.white)
                .titleSizeInSp(12f)
                .messageAppearance(R.style.SnackBarTranDescriptionAppearance)
                .messageSizeInSp(12f)
                .message(message!!)
                .backgroundColorRes(R.color.colorBlack)
                .apply {
                    if (dur >= 0) duration(dur)
                }
                .build()

            activeFlashBars.add(flash)

            flash.show()
        }
    }

    /**
     * Records a popup built elsewhere, without dismissing the ones already shown.
     */
    fun recordFlash(op: () -> Flashbar) {
        activeFlashBars.add(op.invoke())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses every recorded popup so none stays on screen after the fragment is gone.
        activeFlashBars.forEach { it.dismiss() }
    }

    /**
     * Skipped when the fragment is not attached, because the cast then yields null.
     */
    fun logEvent(event: String, bundle: Bundle) {
        (activity as HomeActivity?)?.logEvent(event, bundle)
    }
}
