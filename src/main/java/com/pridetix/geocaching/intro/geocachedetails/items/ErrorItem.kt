/*
 * Builds an error row for the details list: createDefaultView creates an ImageTextCtaView, and
 * bindViewHolder casts the holder's view back to that type and shows the copy string with a
 * tap-to-retry button.
 */
package com.pridetix.geocaching.intro.geocachedetails.items

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class ErrorItem(
        val context: Context,
        @StringRes val copy: Int,
        val ctaAction: () -> Unit) :
        LifecycleItemAdapter.Item<EmptyModel>(EmptyModel) {

    override fun createDefaultView(parent: ViewGroup): ImageTextCtaView {
        return ImageTextCtaView(context)
    }

    override fun bindViewHolder(holder: LifecycleItemAdapter.ViewHolder) {
        val view = holder.itemView as ImageTextCtaView
        view.setText(copy)
        view.setCtaText(R.string.tap_to_retry)
        // The lambda defers the call, so ctaAction runs on each tap rather than during binding.
        view.setCtaOnClickListener { ctaAction() }

    }

}
