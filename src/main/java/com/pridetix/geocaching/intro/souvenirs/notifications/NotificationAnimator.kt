/*
 * Runs slide animations that move a notification view in or out by its own height and reports each
 * animation's end to an AnimationListener. The constructor wraps that listener in separate
 * adapters for the show end and the hide end. show and hide each build a new animator from the
 * slide helpers, take the duration from a resources integer, start the animator if one was
 * returned, and keep it in a field.
 */
package com.pridetix.geocaching.intro.souvenirs.notifications

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.animation.slideIn
import com.pridetix.geocaching.intro.util.animation.slideOut

internal class NotificationAnimator(listener: AnimationListener) {
  private var hideAnimator: ObjectAnimator? = null
  private var showAnimator: ObjectAnimator? = null
  private val showListener: ShowAnimatorListener
  private val hideListener: HideAnimatorListener

  /**
   * This uses hideListener, so onHidden fires when the slide-out ends; height is read now, so a
   * view that has not been laid out gives a distance of zero.
   */
  fun hide(viewGroup: View) {
    showAnimator = slideOut(
        viewGroup, hideListener,
        viewGroup.height.toFloat(),
        viewGroup.context.resources
            .getInteger(R.integer.duration_animation_notification).toLong()
    )
    if (showAnimator != null) {
      showAnimator!!.start()
    }
  }

  fun show(viewGroup: View) {
    hideAnimator = slideIn(
        viewGroup, showListener,
        viewGroup.height.toFloat(),
        viewGroup.context.resources
            .getInteger(R.integer.duration_animation_notification).toLong()
    )
    if (hideAnimator != null) {
      hideAnimator!!.start()
    }
    // The view is set visible right after the animation starts, so it shows while sliding in even
    // if it was invisible or gone.
    viewGroup.visibility = View.VISIBLE
  }

  /**
   * Callbacks for the end of the show and hide animations.
   */
  abstract class AnimationListener {
    /**
     * Called when the hide animation ends.
     */
    open fun onHidden() {}
    /**
     * Called when the show animation ends.
     */
    open fun onShown() {}
  }

  /**
   * Called when the notification has completed showing.
   */
  private class ShowAnimatorListener constructor(private val listener: AnimationListener) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      listener.onShown()
    }
  }

  /**
   * Called when the notification has been hidden.
   */
  private class HideAnimatorListener constructor(private val listener: AnimationListener) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      listener.onHidden()
    }
  }

  /**
   * This runs during construction, so both adapters exist before show or hide can be called.
   */
  init {
    showListener = ShowAnimatorListener(listener)
    hideListener = HideAnimatorListener(listener)
  }
}
