/*
 * A composable slot that shows the stored text through a plain Text call.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CommonComposablesResetTopBar31(private val text: String, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

  @Composable
  fun content() {
    // No maxLines or overflow is set here, unlike in the info bar title, so long text wraps
    // according to Text's defaults.
    Text(text)
  }

  override fun invoke(p1: Composer, p2: Int) {
    content()
  }
}
