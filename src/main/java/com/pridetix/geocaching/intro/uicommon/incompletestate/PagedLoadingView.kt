/*
 * A loading row whose label comes from the first entry of StyleableIds.SPINNER_ATTRS and can be
 * replaced later through either setText overload.
 */
package com.pridetix.geocaching.intro.uicommon.incompletestate

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.StyleableIds
import com.pridetix.geocaching.intro.util.ViewUtils
import app.ui.binding.PagedLoadingStateBinding

class PagedLoadingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  val binding: PagedLoadingStateBinding =
          PagedLoadingStateBinding.inflate(ViewUtils.layoutInflaterOf(this), this, true)

  init {
    // Read attributes
    val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.SPINNER_ATTRS, 0, 0)
    try {
      // A missing attribute gives null, which leaves the label empty.
      val text = a.getString(0)
      binding.text.text = text
    } finally {
      a.recycle()
    }
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  /**
   * Unlike ImageTextCtaView, neither overload touches visibility, so an empty label leaves the
   * text view's visibility as it was.
   */
  fun setText(declaredText: String) {
    binding.text.text = declaredText
  }

  fun setText(@StringRes id: Int) {
    binding.text.setText(id)
  }
}
