/*
 * Adapts a plain callback to Animator.AnimatorListener, running onFinish only when an animation
 * ends and ignoring other events.
 */
package com.pridetix.geocaching.intro.util.animation

import android.animation.Animator

class AnimationEndCallback(private val onFinish: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        onFinish()
    }

    /**
     * Android still calls onAnimationEnd after a cancel, so onFinish runs for cancelled animations
     * too.
     */
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}

}
