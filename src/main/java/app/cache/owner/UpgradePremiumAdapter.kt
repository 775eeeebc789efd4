/*
 * A section item that shows an upgrade message with a "learn more" call-to-action. Tapping it runs
 * the ctaGoToPremiumUpsell callback passed to the constructor. Unlike LockedPaymentAdapter it sets
 * no image and only clears any image the view had.
 */
package app.cache.owner

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class UpgradePremiumAdapter(
    private val context: Context,
    private val ctaGoToPremiumUpsell: () -> Unit
) : MixedContentAdapter.SectionItem<Singleton>(Singleton.INSTANCE) {

    override fun bind(holder: MixedContentAdapter.ItemViewHolder) {
        super.bind(holder)
        (holder.itemView as ImageTextCtaView).apply {
            clearImage()
            setText(R.string.upgrade_now_message)
            setCtaText(R.string.learn_more)
            setCtaOnClickListener {
                ctaGoToPremiumUpsell()
            }
        }
    }

    override fun createView(parent: ViewGroup) = ImageTextCtaView(context)
}
