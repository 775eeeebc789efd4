package com.pridetix.geocaching.intro.util.animation

import android.animation.Animator

/**
 * Turns a lambda into an AnimatorListener that only responds to the animation ending.
 */
class AnimationEndCallback(private val onFinish: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator?) {}
    override fun onAnimationEnd(p0: Animator?) {
        onFinish()
    }

    override fun onAnimationCancel(p0: Animator?) {}
    override fun onAnimationStart(p0: Animator?) {}

}
