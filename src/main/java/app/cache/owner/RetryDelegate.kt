/*
 * Shows an ImageTextCtaView with a message chosen by string resource and a fixed tap-to-retry call
 * to action that runs the supplied action when clicked.
 */
package app.cache.owner

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView

class RetryDelegate(
  private val context: Context,
  @StringRes private val messageId: Int,
  private val ctaAction: () -> Unit
) : SectionItem<Singleton>(Singleton.INSTANCE) {

  override fun createView(parent: ViewGroup): ImageTextCtaView {
    return ImageTextCtaView(context)
  }

  override fun bind(holder: ItemViewHolder) {
    // The unchecked cast throws ClassCastException if the holder's view is not the
    // ImageTextCtaView that createView builds.
    val retryView = holder.itemView as ImageTextCtaView
    with(retryView) {
      setText(messageId)
      setCtaText(R.string.tap_to_retry)
      setCtaOnClickListener {
        ctaAction()
      }
    }
  }
}
