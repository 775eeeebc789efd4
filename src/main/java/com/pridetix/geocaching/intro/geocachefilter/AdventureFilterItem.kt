/*
 * Provides a single shared filter entry for adventure labs, giving a label string resource and
 * drawing its icon into a supplied image view.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.widget.ImageView
import com.pridetix.geocaching.intro.R

object AdventureFilterItem : FilterItemView {
    override fun getIconRes(): Int = R.string.other
    override fun getLabelRes(): Int = R.string.adventure_lab

    /**
     * Sets the drawable resource directly; the context argument goes unused.
     */
    override fun loadIcon(context: Context, imageView: ImageView) {
        imageView.setImageResource(R.drawable.cache_icon_type_adventure)
    }
}
