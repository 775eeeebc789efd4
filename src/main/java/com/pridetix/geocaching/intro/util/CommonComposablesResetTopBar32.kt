/*
 * A composable slot that shows an IconButton tied to the stored onClick, with backArrowIconAlt
 * drawn as its content.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CommonComposablesResetTopBar32(private val onClick: () -> Unit, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

  @Composable
  fun content() {
    // onClick runs on each tap of the button, and the picture inside it comes entirely from
    // backArrowIconAlt.
    IconButton(onClick = onClick, content = backArrowIconAlt)
  }

  /**
   * Delegates straight to content without passing its arguments on.
   */
  override fun invoke(p1: Composer, p2: Int) {
    content()
  }
}
