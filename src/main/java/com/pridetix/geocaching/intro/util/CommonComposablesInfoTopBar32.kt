/*
 * A composable slot that shows an IconButton tied to the stored onClick, with backArrowIcon as the
 * button's content.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CommonComposablesInfoTopBar32(private val onClick: () -> Unit, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

  @Composable
  fun content() {
    // onClick runs on each tap of the button, and the drawing inside the button comes entirely
    // from backArrowIcon.
    IconButton(onClick = onClick, content = backArrowIcon)
  }

  /**
   * Delegates straight to content; the arguments are not passed on.
   */
  override fun invoke(p1: Composer, p2: Int) {
    content()
  }
}
