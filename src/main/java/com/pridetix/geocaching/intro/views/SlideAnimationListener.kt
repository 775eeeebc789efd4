/*
 * Forwards an animation's start and end events to caller callbacks for a card slide, and on end
 * also sets the card root's layer type back to none.
 */
package com.pridetix.geocaching.intro.views

import android.view.View
import android.view.animation.Animation

class SlideAnimationListener(
    private val onStart: (Animation?) -> Unit,
    private val onEnd: (Animation?) -> Unit,
    private val card: SummaryCard
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationEnd(it: Animation?) {
        onEnd(it)
        card.binding.root.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    override fun onAnimationStart(it: Animation?) {
        // The start handler leaves the layer type alone; only the end handler changes it.
        onStart(it)
    }
}
