/*
 * Each instance is an overview list row that shows the default image, an upgrade message and a
 * learn-more button in an ImageTextCtaView, and tapping the button runs the supplied callback.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.OverviewAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import overview.OverviewType

class PmoUpsellItem(private val context: Context, private val ctaGoToPremiumUpsell : ()->Unit)
    : OverviewAdapter.OverviewItem<OverviewType>(overviewType = OverviewType.OTHER) {

    override fun createView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }

    override fun bindViewHolder(holder: OverviewAdapter.OverviewItemHolder) {
        // The base binding runs first, so the text and listener set below take effect after it.
        super.bindViewHolder(holder)
        // The cast holds because createView always returns an ImageTextCtaView.
        val upsell = holder.itemView as ImageTextCtaView
        upsell.showDefaultImage()
        upsell.setText(R.string.upgrade_now_message)
        upsell.setCtaText(R.string.learn_more)
        upsell.setCtaOnClickListener {
            ctaGoToPremiumUpsell()
        }
    }
}
