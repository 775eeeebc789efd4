/*
 * Shows one ImageTextCtaView row with an alert image and the pending-payment message. Every
 * instance carries Singleton.INSTANCE as its data.
 */
package app.cache.owner

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class LockedPaymentAdapter(private val context: Context) : MixedContentAdapter.SectionItem<Singleton>(Singleton.INSTANCE) {

    override fun bind(holder: MixedContentAdapter.ItemViewHolder) {
        super.bind(holder)
        (holder.itemView as ImageTextCtaView).apply {
            clearImage()
            setImage(R.drawable.alert)
            setText(R.string.geocache_locked_payment_pending)
        }
    }

    /**
     * bind casts holder.itemView to ImageTextCtaView, so it depends on this view type.
     */
    override fun createView(parent: ViewGroup) = ImageTextCtaView(context)
}
