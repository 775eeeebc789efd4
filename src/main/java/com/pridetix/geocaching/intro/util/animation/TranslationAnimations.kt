/*
 * Builds vertical translationY animators for a view. slideOut moves the view to minus distance,
 * and slideIn places it there and moves it back to zero. Both return the animators unstarted.
 */
package com.pridetix.geocaching.intro.util.animation

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

fun slideOut(
    view: View,
    listener: AnimatorListenerAdapter?,
    distance: Float,
    duration: Long
): ObjectAnimator {
    val slideOutLeft: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", -1 * distance)
    slideOutLeft.also {
        it.duration = duration
        // Clears listeners before adding the optional one; with a null listener, none is attached.
        it.removeAllListeners()
        listener?.let(it::addListener)
    }
    return slideOutLeft
}

fun slideIn(
    view: View,
    listener: AnimatorListenerAdapter?,
    distance: Float,
    duration: Long
): ObjectAnimator {
    // Set before animating, so a distance of 100 starts the view 100 px up.
    view.translationY = -1 * distance
    val slideInLeft: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f)
    slideInLeft.also {
        it.duration = duration
        it.removeAllListeners()
        listener?.let(it::addListener)
    }
    return slideInLeft
}
