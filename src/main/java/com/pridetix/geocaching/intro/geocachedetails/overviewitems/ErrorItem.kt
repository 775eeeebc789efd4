/*
 * Each instance is an overview list row that shows a message from a string resource in an
 * ImageTextCtaView and calls the supplied action when its retry button is tapped.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.OverviewAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import overview.OverviewType

class ErrorItem(
    private val context: Context,
    private val messageResId: Int,
    val ctaAction: () -> Unit
) : OverviewAdapter.OverviewItem<OverviewType>(overviewType = OverviewType.OTHER) {

    override fun createView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }

    /**
     * The cast assumes the holder's view came from createView, which always returns an
     * ImageTextCtaView.
     */
    override fun bindViewHolder(holder: OverviewAdapter.OverviewItemHolder) {
        val errorView = holder.itemView as ImageTextCtaView
        errorView.setText(messageResId)
        errorView.setCtaText(R.string.tap_to_retry)
        // The action runs on every tap, so repeated taps call it repeatedly.
        errorView.setCtaOnClickListener {
            ctaAction.invoke()
        }
    }
}
