/*
 * A composable content slot, called with a Composer and an Int, that draws the stored text on a
 * single line.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextOverflow
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CommonComposablesInfoTopBar31(private val text: String, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

  @Composable
  fun content() {
    // maxLines = 1 together with Ellipsis overflow cuts a long title and ends it with an ellipsis
    // instead of wrapping it onto a second line.
    Text(
      text = text,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  }

  /**
   * Forwards to content without passing its two arguments on.
   */
  override fun invoke(p1: Composer, p2: Int) {
    content()
  }
}
