/*
 * Adds scale animations to image views: a press-style bounce and an appear or vanish effect. Both
 * animate the view's scaleX and scaleY properties over 200 ms and take an optional onFinish
 * callback. The bounce runs two phases in sequence by chaining animator sets through end
 * listeners, so onFinish runs after both. The scale effect runs one phase and calls onFinish when
 * it ends.
 */
package com.pridetix.geocaching.intro.util.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

/**
 * Returns the animator unstarted, so callers start it, e.g. by playing it in a set.
 */
fun ImageView.createScaleObjectAnimator(propertyName: String, value: Float, duration: Long): ObjectAnimator {
    // With a single value, ObjectAnimator takes the property's current value as the start, so the
    // target is absolute, not relative to the current scale.
    val anim = ObjectAnimator.ofFloat(this, propertyName, value)
    anim.duration = duration
    anim.interpolator = AccelerateDecelerateInterpolator()
    return anim
}

/**
 * Runs about 400 ms in total: 200 ms shrinking to 0.9, then 200 ms growing back to 1.0, after
 * which onFinish runs.
 */
fun ImageView.makeBouncey(onFinish: () -> Unit = {}) {

    //scale to 90%
    val scaleXDown = createScaleObjectAnimator("scaleX", .9f, 200L)
    // All four animators are built up front, and the grow-back pair is only played once the shrink
    // set ends.
    val scaleYDown = createScaleObjectAnimator("scaleY", .9f, 200L)

    //scale to 100%
    val scaleXUp = createScaleObjectAnimator("scaleX", 1f, 200L)
    val scaleYUp = createScaleObjectAnimator("scaleY", 1f, 200L)

    val pullInScale = AnimatorSet()
    pullInScale.playTogether(scaleXDown, scaleYDown)
    pullInScale.start()

    pullInScale.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            // The second set is created inside the first set's end callback, so the grow-back
            // starts only after the shrink finishes.
            val bounceOutScale = AnimatorSet()
            bounceOutScale.playTogether(scaleXUp, scaleYUp)
            bounceOutScale.start()

            bounceOutScale.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    onFinish.invoke()
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
        }
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    })
}

/**
 * If show is true, the view grows from 0 to full size. Otherwise it shrinks from its current scale
 * to 0, for example from 1.0 to 0 in 200 ms.
 */
fun ImageView.scale(show: Boolean, onFinish: () -> Unit = {}) {

    if (show) {
        // Resets the scale before animating, so an appearing view always starts from nothing, even
        // if it is already visible.
        this.scaleX = 0f
        this.scaleY = 0f
    }

    val scalePropX = ObjectAnimator.ofFloat(this, "scaleX", if (show) 1f else 0f)
            .apply {
                duration = 200
                start()
            }
    val scalePropY = ObjectAnimator.ofFloat(this, "scaleY", if (show) 1f else 0f)
            .apply {
                duration = 200
                start()
            }

    val animatorSetScale = AnimatorSet()
    // Pairs the X and Y animators so they run together, and onFinish is tied to the end of this
    // set.
    animatorSetScale.play(scalePropX).with(scalePropY)
    animatorSetScale.start()
    animatorSetScale.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            onFinish()
        }
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    })
}
