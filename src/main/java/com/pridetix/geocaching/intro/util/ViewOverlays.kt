package com.pridetix.geocaching.intro.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Wraps this view (a map fragment's view) in a FrameLayout that it fills, so the pair can be moved
 * into another layout as one child.
 */
fun View.wrap(): View = FrameLayout(context).also {
    it.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

/**
 * Adds [overlay] as this layout's first child, filling it, so the views inflated from the layout
 * (banners, cards) stay drawn above it.
 */
fun ViewGroup.attachOverlay(overlay: View) {
    addView(overlay, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}
