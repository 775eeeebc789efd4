package app.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.cardview.widget.CardView
import com.pridetix.geocaching.intro.util.NoOpAnimatorListener
import rx.functions.Func0

/**
 * Provide method to animate a list of cards, sliding them in or out.
 */

object CardAnimator {

    /**
     * Slide cards in from the bottom of the display.
     *
     * @param cards      The cards to animate.
     * @param doOnEnd    Any action to be taken once the animation completes.
     * @param animCount  The number of cards to animate.
     */
    @JvmStatic
    fun slideIn(cards: List<CardView>, doOnEnd: Func0<Void>?, animCount: Int) {
        // Clamp so a count larger than the list never indexes past its end.
        var animCount = animCount
        animCount = Math.min(cards.size, animCount)

        // The first card's context supplies the display; an empty list throws here.
        val metrics = DisplayMetrics()
        val wm = cards[0].context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        // Starting at the full display height places each card just below the visible screen.
        val startY = metrics.heightPixels

        for (i in 0 until animCount) {
            val card = cards[i]
            val animator = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, startY.toFloat(), 0f)
            animator.interpolator = AccelerateDecelerateInterpolator()
            // Each card runs 100 ms longer than the one before, for example 400, 500 and 600 ms
            // for three cards, so the last card finishes last.
            animator.duration = 400L + i * 100L
            card.visibility = View.VISIBLE
            // Only the last card, which ends latest, carries the listener that fires doOnEnd.
            if (i == animCount - 1) {
                animator.addListener(object : NoOpAnimatorListener() {
                    override fun onAnimationEnd(animator: Animator) {
                        card.setLayerType(View.LAYER_TYPE_NONE, null)
                        doOnEnd?.call()
                    }

                    override fun onAnimationStart(animator: Animator) {
                        // A hardware layer is used while the card moves and dropped on end or
                        // cancel.
                        card.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        card.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                })
            }
            animator.start()
        }
    }

    /**
     * Slide visible cards out towards the bottom of the root view.
     *
     * @param cards      The cards to animate.
     * @param doOnEnd    Any action to be taken once the animation completes.
     */
    @JvmStatic
    fun slideOut(cards: List<CardView>, doOnEnd: Func0<Void>?) {
        val size = cards.size

        for (i in 0 until size) {
            val card = cards[i]
            if (card.visibility == View.VISIBLE) {
                val animator = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, 0f, card.rootView.height.toFloat())
                animator.interpolator = AccelerateInterpolator()
                // Durations shrink with position, for example 350 then 250 ms, so the first card
                // ends last.
                animator.duration = (350L - i * 100L).coerceAtLeast(0L)
                // The listener sits on the first card only, so doOnEnd runs only when that card is
                // visible.
                if (i == 0) {
                    animator.addListener(object : NoOpAnimatorListener() {
                        override fun onAnimationEnd(animator: Animator) {
                            card.setLayerType(View.LAYER_TYPE_NONE, null)
                            doOnEnd?.call()
                        }

                        override fun onAnimationStart(animator: Animator) {
                            card.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        }

                        override fun onAnimationCancel(animator: Animator) {
                            card.setLayerType(View.LAYER_TYPE_NONE, null)
                        }
                    })
                }
                animator.start()
            }
        }
    }
}
