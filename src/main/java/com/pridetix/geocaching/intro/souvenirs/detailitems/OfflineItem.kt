/*
 * Supplies a data-less recycler row for the offline state: a no-connection image and message with
 * a tap-to-retry prompt whose click runs the caller's ctaAction. bindViewHolder casts itemView to
 * the ImageTextCtaView built by createView, so any other view would throw ClassCastException.
 */
package com.pridetix.geocaching.intro.souvenirs.detailitems

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.adapters.recycler.RecyclerAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class OfflineItem(private val context: Context, val ctaAction: () -> Unit) :
        RecyclerAdapter.Item<Unit>(data = null) {

    override fun bindViewHolder(viewHolder: RecyclerAdapter.ViewHolder) = with(viewHolder.itemView as ImageTextCtaView) {
        setImage(R.drawable.no_wifi_2)
        setText(R.string.leeo_states_fullscreen_offline)
        setCtaText(R.string.tap_to_retry)
        setCtaOnClickListener { ctaAction() }
    }

    override fun createView(parent: ViewGroup): ImageTextCtaView =
            ImageTextCtaView(context)

}
