/*
 * Banner that fills its parent, inflates an info layout into itself and sets the image, title and
 * text from resource ids, with the call-to-action button disabled and hidden.
 */
package app.view.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.ActionableInfoBinding
import com.pridetix.geocaching.intro.util.ViewUtils

class MessageBannerView(context: Context, imageResId: Int, title: Int, text: Int) :
  FrameLayout(context, null) {
  val binding: ActionableInfoBinding

  init {
    //Attach ActionableInfoView
    binding = ActionableInfoBinding.inflate(ViewUtils.layoutInflaterOf(this), this, true)
    binding.apply {
      image.setImageResource(imageResId)
      this.title.text = context.getString(title)
      this.text.text = context.getString(text)
      cta.isEnabled = false
      // GONE rather than just disabled, so the button takes no layout space.
      cta.visibility = GONE
    }

    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }
}
