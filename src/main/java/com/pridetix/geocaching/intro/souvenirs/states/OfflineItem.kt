/*
 * Supplies a list row for the offline state, built the same way as ErrorItem but with a no-wifi
 * image and an offline message. Its retry button calls the supplied action on each tap.
 */
package com.pridetix.geocaching.intro.souvenirs.states

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.listadapters.ItemAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class OfflineItem(val context: Context, val ctaAction: () -> Unit) :
    ItemAdapter.Item<Unit?>(null) {
    /**
     * The parent is unused; the view is made from the context given at construction. The item
     * passes null to Item, typed Unit?, so it carries no data.
     */
    override fun createDefaultView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }

    override fun bindViewHolder(holder: ItemAdapter.ViewHolder) {
        val v = (holder.itemView as ImageTextCtaView)
        v.setImage(R.drawable.leeo_no_wifi)
        v.setText(R.string.leeo_states_fullscreen_offline)
        v.setCtaText(R.string.tap_to_retry)
        v.setCtaOnClickListener { ctaAction() }
    }

}
