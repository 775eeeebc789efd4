/*
 * Shows an upsell row with an upgrade message and a learn-more button; bindViewHolder resets the
 * ImageTextCtaView, fills it, and routes taps to ctaGoToPremiumUpsell.
 */
package com.pridetix.geocaching.intro.geocachedetails.items

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class PmoUpsellItem(
    private val context: Context,
    private val ctaGoToPremiumUpsell: () -> Unit
) :
    LifecycleItemAdapter.Item<EmptyModel>(EmptyModel) {

    override fun createDefaultView(parent: ViewGroup) = ImageTextCtaView(context)

    override fun bindViewHolder(holder: LifecycleItemAdapter.ViewHolder) {
        super.bindViewHolder(holder)
        val view = holder.itemView as ImageTextCtaView
        view.reset()
        view.setText(R.string.upgrade_now_message)
        view.setCtaText(R.string.learn_more)
        // The lambda defers the call, so ctaGoToPremiumUpsell runs on each tap rather than during
        // binding.
        view.setCtaOnClickListener { ctaGoToPremiumUpsell() }
    }

}
