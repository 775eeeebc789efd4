/*
 * Supplies a data-less list item for a load error: createView makes a bare ImageTextCtaView, and
 * bind sets an alert image, the could-not-be-loaded text and a tap-to-retry button wired to
 * ctaAction.
 */
package app.ui.adapters

import android.content.Context
import android.view.ViewGroup
import app.adapter.ItemAdapter.AdapterItem
import app.adapter.ItemAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class ErrorStateAdapter(
    private val context: Context,
    private val ctaAction: () -> Unit
) : AdapterItem<Unit?>(null) {

    override fun bind(holder: ItemViewHolder) {
        // Casting throws ClassCastException for any view not made by createView.
        with(holder.itemView as ImageTextCtaView) {
            with(this) {
                setImage(R.drawable.alert)
                setText(R.string.error_could_not_be_loaded)
                setCtaText(R.string.tap_to_retry)
                setCtaOnClickListener { ctaAction() }
            }
        }
    }

    override fun createView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }
}
