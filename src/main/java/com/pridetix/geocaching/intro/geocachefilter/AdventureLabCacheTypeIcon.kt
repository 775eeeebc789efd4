/*
 * Supplies the Adventure Lab variant of CacheTypeIcon: bindIcon puts a fixed drawable into the
 * given ImageView, while the other two members return string resource ids.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.widget.ImageView
import com.pridetix.geocaching.intro.R

object AdventureLabCacheTypeIcon : CacheTypeIcon {
    override fun getIconRes(): Int = R.string.adventure_lab
    override fun bindIcon(context: Context, imageView: ImageView) {
        imageView.setImageResource(R.drawable.cache_icon_type_adventure)
    }
    override fun getLabelRes(): Int = R.string.other
}
