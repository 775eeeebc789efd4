/*
 * Scale and property animations for ImageView built on ObjectAnimator. scale and makeBouncey
 * animate scaleX and scaleY together and call onFinish once the animation completes. makeBouncey
 * runs in two chained stages, shrinking to 0.9 and then returning to 1, and hands onFinish to
 * AnimationEndCallback for the second stage.
 */
package com.pridetix.geocaching.intro.util.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

/**
 * Creates and starts an animator for the passed in property and returns it
 */
fun ImageView.animateProperty(
    propertyName: String,
    toValue: Float,
    duration: Long
): ObjectAnimator {
    // With one value, ofFloat animates from the property's current value to toValue, so
    // propertyName must name a float property the view exposes, such as "alpha".
    val anim = ObjectAnimator.ofFloat(this, propertyName, toValue)
    anim.duration = duration
    anim.interpolator = AccelerateDecelerateInterpolator()
    anim.start()
    return anim
}

fun ImageView.scale(show: Boolean,
                    onFinish: () -> Unit = {}) {
    // Showing resets the scale to 0 so the grow always starts from invisible; hiding shrinks from
    // whatever scale the view has now.
    if (show) {
        scaleX = 0f
        scaleY = 0f
    }
    val x: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", if (show) 1f else 0f)
    x.setDuration(200)
    x.start()

    val y: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY",
            if (show) 1f else 0f)
    y.setDuration(200)
    y.start()

    // Pairing x and y in one set gives a single end event for both axes.
    val set = AnimatorSet()
    set.play(x).with(y)
    set.start()

    set.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {}
        override fun onAnimationEnd(p0: Animator?) {
            onFinish()
        }

        override fun onAnimationCancel(p0: Animator?) {}
        override fun onAnimationStart(p0: Animator?) {}
    })


}

fun ImageView.makeBouncey(onFinish: () -> Unit = {}) {

    // Each stage lasts 200 ms, so a full bounce takes about 400 ms.
    val x: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", .9f).apply { duration = 200; interpolator = AccelerateDecelerateInterpolator() }
    val y: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", .9f).apply { duration = 200; interpolator = AccelerateDecelerateInterpolator() }
    val x2: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f).apply { duration = 200; interpolator = AccelerateDecelerateInterpolator() }
    val y2: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f).apply { duration = 200; interpolator = AccelerateDecelerateInterpolator() }

    val set1: AnimatorSet = AnimatorSet()
    set1.playTogether(x, y)
    set1.start()
    set1.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {}

        // The second stage starts only after the first ends, so the view reaches 0.9 before
        // growing back to 1.
        override fun onAnimationEnd(p0: Animator?) {
            val set2: AnimatorSet = AnimatorSet()
            set2.playTogether(x2, y2)
            set2.start()
            set2.addListener(AnimationEndCallback(onFinish))
        }

        override fun onAnimationCancel(p0: Animator?) {}
        override fun onAnimationStart(p0: Animator?) {}
    })
}
