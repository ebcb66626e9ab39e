/*
 * Kotlin extension functions used across the admin screens cover layout inflation and resource
 * lookup, bottom Flashbar messages, clipboard copy and paste for an EditText, decoding a Uri into
 * a Bitmap, faded visibility changes, a blink animation and fragment transactions. The Fragment
 * versions of the basic Flashbar helpers forward to the activity versions, so both get the same
 * styling. replaceFragment and both addFragment functions pass through the private
 * FragmentManager.show, which tags each transaction and back-stack entry with the fragment's
 * simple class name and commits it.
 */
package com.apps.lifesavi.itube.admin.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.andrognito.flashbar.Flashbar
import com.apps.R
import com.apps.lifesavi.itube.admin.model.Category
import com.apps.lifesavi.itube.model.TubeItem
import com.apps.lifesavi.itube.utils.AppUtils

/**
 * attachToRoot is false, so the view gets this group's layout params but the caller must add it to
 * the group itself.
 */
fun ViewGroup.inflate(res: Int): View =
    LayoutInflater.from(context).inflate(res, this, false)

fun Context.getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(this,id)

fun Context.getColorRes(id : Int) : Int = ContextCompat.getColor(this,id)

/**
 * The Flashbar is built and shown at once, so the returned bar is already on screen. It dismisses
 * after 3000 ms or on a tap outside it, and differs from showBasicFlashError only in its message
 * style.
 */
fun AppCompatActivity.showBasicFlashMessage(message : String) : Flashbar =
    Flashbar.Builder(this)
        .gravity(Flashbar.Gravity.BOTTOM)
        .duration(3000L)
        .dismissOnTapOutside()
        .castShadow(true, 1)
        .messageAppearance(R.style.SnackBaeTitleAppearance)
        .backgroundColorRes(R.color.colorBlack)
        .message(message)
        .build().apply { show() }


fun AppCompatActivity.showBasicFlashError(message : String) : Flashbar =
    Flashbar.Builder(this)
        .gravity(Flashbar.Gravity.BOTTOM)
        .duration(3000L)
        .dismissOnTapOutside()
        .castShadow(true, 1)
        .messageAppearance(R.style.SnackBaeErrorTitleAppearance)
        .backgroundColorRes(R.color.colorBlack)
        .message(message)
        .build().apply { show() }


/**
 * Casts the host activity, so the fragment must be attached to an AppCompatActivity when this is
 * called.
 */
fun Fragment.showBasicFlashMessage(message : String) : Flashbar = (activity as AppCompatActivity).showBasicFlashMessage(message)

fun Fragment.showBasicFlashError(message : String) : Flashbar = (activity as AppCompatActivity).showBasicFlashError(message)


/**
 * Unlike the basic messages, this sets no duration and no tap-outside dismissal. It shows a
 * progress indicator on the right, tinted with the theme's colorPrimary, and the returned Flashbar
 * is the handle a caller can dismiss.
 */
fun Fragment.showFlashProgressMessage(message : String) : Flashbar =
    Flashbar.Builder(activity!!)
        .gravity(Flashbar.Gravity.BOTTOM)
        .message(message)
        .castShadow(true, 1)
        .backgroundColorRes(R.color.colorBlack)
        .showProgress(Flashbar.ProgressPosition.RIGHT)
        .progressTint(AppUtils.getAttributeColor(context, R.attr.colorPrimary))
        .build().apply { show() }


/**
 * Returns true only when the text was set as the primary clip. A null receiver or a missing
 * clipboard service gives false.
 */
fun EditText?.copyTextToClipBoard() : Boolean {
    this?.let {
        val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("label", it.text)
        return if (clipboard == null || clip == null)
            false
        else {
            clipboard.setPrimaryClip(clip)
            true
        }
    }
    return false
}

/**
 * Only the first clip item is read, and setText replaces the field's whole content.
 */
fun EditText?.pasteFromClipBoard() : Boolean {
    this?.let {
        val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        return try {
            // If there is no clipboard service or no primary clip, the !! operators throw, and the
            // catch below turns that into false.
            val clip = clipboard!!.primaryClip
            val item = clip!!.getItemAt(0)
            it.setText(item.text)
            true
        } catch (e: Exception) {
            false
        }
    }
    return false
}

/**
 * A null context returns null. On both branches, decoding errors are not caught here and reach the
 * caller.
 */
fun Uri.toBitmap(context : Context?) : Bitmap? {
    context?.let {
        return if (Build.VERSION.SDK_INT >= 28) {
            val source = ImageDecoder.createSource(it.contentResolver, this)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(context.contentResolver, this)
        }
    }
    return null
}


/**
 * Change [View] visibility based on the given [viewVisibility],
 * wrapped in a [Fade] transition on the parent [ViewGroup].
 */
fun View.toggleVisibility(viewVisibility: Int, duration: Long = 600L) {
    Fade().also {
        it.duration = duration
        it.addTarget(this)
        // beginDelayedTransition must run before the visibility change so the Fade captures the
        // before state. The cast requires the view to have a ViewGroup parent.
        TransitionManager.beginDelayedTransition(parent as ViewGroup, it)
        visibility = viewVisibility
    }
}

/**
 * Make [View] visibility to hide with [Fade] transition wrapping
 */
fun View.hideSmoothly(duration : Long = 600L) = toggleVisibility(View.INVISIBLE, duration)

/**
 * Make [View] visibility to visible with [Fade] transition wrapping
 */
fun View.showSmoothly(duration : Long = 600L) = toggleVisibility(View.VISIBLE, duration)

/**
 * Make [View] visibility to gone with [Fade] transition wrapping
 */

fun View.goneSmoothly(duration : Long = 600L) = toggleVisibility(View.GONE, duration)


fun View.setOverallPaddingInDp(sizeInDp: Float) {
    val scale: Float = resources.displayMetrics.density
    // Adding 0.5f before truncating rounds to the nearest pixel. For example, 3 dp at density 1.5
    // gives 4.5 + 0.5 = 5.0, so the padding is 5 px on every side.
    val padding = ((sizeInDp * scale) + 0.5f).toInt()
    setPadding(padding, padding, padding, padding)
}

/**
 * Copies the snippet's fields into the Category constructor in order: id, title, videos, url,
 * isFitToContainer.
 */
fun TubeItem.toCategory(): Category  = Category(
    snippet.id,
    snippet.title,
    snippet.videos,
    snippet.url,
    snippet.isFitToContainer
)

/**
 * matches() tests the whole string against the EMAIL_ADDRESS pattern, so an address surrounded by
 * other text fails.
 */
fun String.isEmailValid() : Boolean { return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun View.applyBlinkAnimation(durationTime : Long = 700L, startAlpha : Float = 0.3f, endAlphaFloat : Float = 1.0f ) {
    val animation = AlphaAnimation(startAlpha, endAlphaFloat)
    animation.duration = durationTime // duration
    // The start is delayed by one duration. With the defaults, that is a 700 ms wait followed by a
    // 700 ms fade from 0.3 to 1.0, which then reverses and repeats until the animation is cleared.
    animation.startOffset = animation.duration//wait for animation duration
    animation.repeatMode = Animation.REVERSE
    animation.repeatCount = Animation.INFINITE
    this.startAnimation(animation)
}

/**
 * Inline. The block runs only while the fragment is added to an activity; otherwise it is skipped
 * silently.
 */
inline fun Fragment.safeExecute(func: () -> Unit) {
    if (isAdded) {
        func()
    }
}

/**
 * Screens and their back-stack entries are tagged with the class's simple name, so
 * AdminActivity finds the top screen's title and callers find a screen by its class. All screens
 * go into the activity's fragment manager. [clearBackStack] first pops every screen, as the
 * drawer's own entries do.
 */
fun Fragment.replaceFragment(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false, clearBackStack: Boolean = false) {
    val fragmentManager = requireActivity().supportFragmentManager
    if (clearBackStack) {
        // popBackStack is queued before the new transaction is committed, so the pops are applied
        // first.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
    fragmentManager.show(fragment, containerId, addToBackStack, true)
}

/**
 * Adds [fragment] over the current screen. With [overrideBackTo], the screens above that one are
 * popped first, so back returns to it.
 */
fun Fragment.addFragment(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false, overrideBackTo: Fragment? = null) {
    val fragmentManager = requireActivity().supportFragmentManager
    // Flag 0 pops the entries above the one with this tag but keeps that entry. A null tag skips
    // popping.
    overrideBackTo?.tag?.let { fragmentManager.popBackStack(it, 0) }
    fragmentManager.show(fragment, containerId, addToBackStack, false)
}

fun AppCompatActivity.addFragment(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false, targetFragment: Fragment? = null) {
    // Links the new fragment to targetFragment with request code 0.
    targetFragment?.let { fragment.setTargetFragment(it, 0) }
    supportFragmentManager.show(fragment, containerId, addToBackStack, false)
}

private fun FragmentManager.show(fragment: Fragment, containerId: Int, addToBackStack: Boolean, replace: Boolean) {
    // Two instances of one class get the same tag.
    val tag = fragment.javaClass.simpleName
    beginTransaction().apply {
        // replace removes whatever is in containerId before adding, while add stacks over it.
        // commit() schedules the transaction rather than running it immediately.
        if (replace) replace(containerId, fragment, tag) else add(containerId, fragment, tag)
        if (addToBackStack) addToBackStack(tag)
    }.commit()
}
