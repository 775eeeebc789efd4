/*
 * Shows a row saying the geocache is locked while payment is pending, with an alert image and
 * message but no call-to-action button.
 */
package com.pridetix.geocaching.intro.geocachedetails.items

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class PaymentPendingItem(
        private val context: Context) :
        LifecycleItemAdapter.Item<EmptyModel>(EmptyModel) {

    override fun createDefaultView(parent: ViewGroup) = ImageTextCtaView(context)

    override fun bindViewHolder(holder: LifecycleItemAdapter.ViewHolder) {
        super.bindViewHolder(holder)
        val view = holder.itemView as ImageTextCtaView
        // Reset runs before the image and text are set, so this bind starts from the view's reset
        // state.
        view.reset()
        view.setImage(R.drawable.leeo_alert)
        view.setText(R.string.geocache_locked_payment_pending)
    }

}
