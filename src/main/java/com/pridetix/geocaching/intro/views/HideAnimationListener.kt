/*
 * Handles the end of a card's hide animation: it runs the supplied callback, then clears the layer
 * type on the card's root view.
 */
package com.pridetix.geocaching.intro.views

import android.view.View
import android.view.animation.Animation

class HideAnimationListener(
    private val onEnd: (Animation?) -> Unit,
    private val card: SummaryCard
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationStart(it: Animation?) = Unit

    override fun onAnimationEnd(it: Animation?) {
        onEnd(it)
        // This runs after the callback, so the callback still sees the card's earlier layer type.
        card.binding.root.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
