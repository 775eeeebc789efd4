/*
 * Supplies a data-less list item for the offline state: createView makes a bare ImageTextCtaView,
 * and bind sets a no-wifi image, the offline message and a tap-to-retry button that calls
 * ctaAction.
 */
package app.ui.adapters

import android.content.Context
import android.view.ViewGroup
import app.adapter.ItemAdapter.AdapterItem
import app.adapter.ItemAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class OfflineStateAdapter(
    private val context: Context,
    private val ctaAction: () -> Unit
) : AdapterItem<Unit?>(null) {

    override fun bind(holder: ItemViewHolder) {
        // The cast only holds for views made by createView; any other view throws
        // ClassCastException.
        with(holder.itemView as ImageTextCtaView) {
            with(this) {
                setImage(R.drawable.no_wifi_2)
                setText(R.string.leeo_states_fullscreen_offline)
                setCtaText(R.string.tap_to_retry)
                setCtaOnClickListener { ctaAction() }
            }
        }
    }

    override fun createView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }
}
