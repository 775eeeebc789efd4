package com.pridetix.geocaching.intro.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

/**
 * The lambda gets this group as parent for layout params and must not attach the view itself, or
 * addView throws.
 */
internal fun ViewGroup.addInflatedView(view: (ViewGroup) -> View) =
    addView(view.invoke(this))

/**
 * childView needs a view id, since constraints are keyed by it. Target 0 is
 * ConstraintSet.PARENT_ID, so all four edges pin to this layout.
 */
internal fun ConstraintLayout.pinToParent(childView: View, index: Int = 0) {
    addView(childView, index)
    ConstraintSet().also {
        it.clone(this)
        it.connect(childView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        it.connect(childView.id, ConstraintSet.END, 0, ConstraintSet.END)
        it.connect(childView.id, ConstraintSet.START, 0, ConstraintSet.START)
        it.connect(childView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        it.applyTo(this)
    }
}

/**
 * Converts device specific pixels to density independent pixels.
 *
 * @param context The context whose display density is used.
 * @param pxValue The value in pixels that should be converted to dp.
 * @return A float value to represent dp equivalent
 * to pxValue for the current device's display density.
 */
fun pxToDp(context: Context, pxValue: Float) = pxValue / context.resources.displayMetrics.density

/**
 * Converts density independent pixels to device specific pixels.
 *
 * @param context The context whose display density is used.
 * @param dpValue The value in dp that should be converted to px.
 * @return An int value to represent px equivalent to dpValue
 * for the current device's display density.
 */
fun dpToPx(context: Context, dpValue: Float): Int =
    (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * True once the view has a parent.
 */
val View.isAttached: Boolean
    get() = parent != null

val FrameLayout.frameInflater: LayoutInflater
    get() = LayoutInflater.from(this.context)

val LinearLayout.linearInflater: LayoutInflater
    get() = LayoutInflater.from(this.context)

/**
 * False uses GONE, so the view takes no layout space.
 */
fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View?.requireView() = this ?: throw NullPointerException("View was required but was null.")

/**
 * getResourceName returns the full package:type/entry form and throws Resources.NotFoundException
 * for an unknown id.
 */
fun ViewGroup.resourceEntryName(resId: Int): String =
    this.getResources().getResourceName(resId)

fun TextView.setThemeTextColor() {
    setTextColor(ImageUtils.getThemeColor(context, 23))
}

fun TextView.setStartDrawable(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
}

/**
 * The offset is applied only when positive; zero or negative keeps the default placement. At
 * density 2, 16dp gives a 32px offset from the bottom.
 */
fun Fragment.showToast(@StringRes messageId: Int, length: Int = Toast.LENGTH_LONG, yOffsetDp: Int = 0) {
    val toast = Toast.makeText(requireContext(), messageId, length)
    if (yOffsetDp > 0) {
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, dpToPx(requireContext(), yOffsetDp.toFloat()))
    }
    toast.show()
}

/**
 * Starts the activity only if one can handle the intent; otherwise logs the unresolved action.
 */
fun Activity.startActivitySafely(intent: Intent) {
    if (intent.resolveActivity(this.packageManager) != null) {
        startActivity(intent)
    } else {
        CrashLogger.debug("Activity", "Could not resolve activity for intent action: ${intent.action}")
    }
}

/** The LayoutInflater of the view's context, for inflating a binding into that view. */
fun layoutInflaterOf(view: View): LayoutInflater = LayoutInflater.from(view.context)

/**
 * Entry point for the helpers above in the ViewUtils.name(view, ...) form that callers use.
 */
object ViewUtils {
    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int = com.pridetix.geocaching.intro.util.dpToPx(context, dpValue)

    @JvmStatic
    fun pxToDp(context: Context, pxValue: Float) = com.pridetix.geocaching.intro.util.pxToDp(context, pxValue)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun setStartDrawable(view: TextView, drawable: Drawable?) = view.setStartDrawable(drawable)

    @JvmStatic
    fun setDrawableStart(view: TextView, drawable: Drawable?) = view.setStartDrawable(drawable)

    @JvmStatic
    fun layoutInflaterOf(view: View): LayoutInflater = com.pridetix.geocaching.intro.util.layoutInflaterOf(view)

    /** Greys out the text of a disabled row (colour gc_cloud). */
    @JvmStatic
    fun applyDisabledStyle(view: TextView) = view.setTextColor(view.context.getColor(com.pridetix.geocaching.intro.R.color.gc_cloud))

    /** Marks the item checked in the view's menu without running its item-selected listener. */
    @JvmStatic
    fun selectItemSilently(view: BottomNavigationView, itemId: Int) {
        view.menu.findItem(itemId)?.isChecked = true
    }
}
