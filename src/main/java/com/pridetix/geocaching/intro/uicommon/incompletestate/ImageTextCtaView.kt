/*
 * Builds a reusable incomplete-state block made of an image, a line of text and a call-to-action
 * button. The block is inflated from its binding and pre-filled from XML attributes. Every setter
 * that changes content ends by calling updateVisibility, which sets each empty part to GONE, so
 * only what has been supplied is shown.
 */
package com.pridetix.geocaching.intro.uicommon.incompletestate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.StyleableIds
import app.ui.binding.ImageTextCtaStateBinding

class ImageTextCtaView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  /**
   * Declared before the init block so the inflated children already exist when the attributes are
   * applied, because Kotlin runs property initializers and init blocks in source order.
   */
  val binding: ImageTextCtaStateBinding =
          ImageTextCtaStateBinding.inflate(LayoutInflater.from(context), this, true)

  val image: ImageView by lazy { binding.image }
  val text: MaterialTextView by lazy { binding.text }
  val cta: MaterialButton by lazy { binding.cta }

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
// Read attributes
    val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.PROGRESS_ATTRS, 0, 0)
    try {
      // Indexes as read here: 0 is the text, 1 is the button label and 2 is the image. A missing
      // attribute gives resource id 0 or a null string.
      val image = a.getResourceId(2, 0)
      val text = a.getString(0)
      val cta = a.getString(1)
      binding.image.setImageResource(image)
      binding.text.text = text
      binding.cta.text = cta
    } finally {
      a.recycle()
    }
    updateVisibility()
  }

  fun setCtaText(declaredText: String) {
    cta.text = declaredText
    updateVisibility()
  }

  fun setText(declaredText: String) {
    text.text = declaredText
    updateVisibility()
  }

  fun setCtaText(@StringRes id: Int) {
    cta.setText(id)
    updateVisibility()
  }

  fun setText(@StringRes id: Int) {
    text.setText(id)
    updateVisibility()
  }

  /**
   * Example: after setText("") the text view becomes GONE, while the image and the button keep
   * whatever visibility their content gives them.
   */
  private fun updateVisibility() {
    image.visibility = if (image.drawable == null) GONE else VISIBLE
    text.visibility = if (text.text.isNullOrEmpty()) GONE else VISIBLE
    cta.visibility = if (cta.text.isNullOrEmpty()) GONE else VISIBLE
  }

  fun clearImage() {
    image.setImageDrawable(null)
    updateVisibility()
  }

  /**
   * Does not change visibility. The View passed to the click callback is dropped, and action runs
   * with no arguments.
   */
  fun setCtaOnClickListener(action: () -> Unit) {
    cta.setOnClickListener { action() }
  }

  fun setImage(@DrawableRes id: Int) {
    binding.image.setImageResource(id)
    updateVisibility()
  }

}
