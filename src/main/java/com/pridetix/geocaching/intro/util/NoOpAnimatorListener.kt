/*
 * Implements every AnimatorListener callback as a no-op, so subclasses override only the callbacks
 * they need.
 */
package com.pridetix.geocaching.intro.util

import android.animation.Animator

open class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) = Unit
    override fun onAnimationEnd(animator: Animator) = Unit
    override fun onAnimationCancel(animator: Animator) = Unit
    override fun onAnimationStart(animator: Animator) = Unit
}
