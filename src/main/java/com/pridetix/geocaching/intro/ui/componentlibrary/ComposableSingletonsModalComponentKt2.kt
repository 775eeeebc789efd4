/*
 * Draws the body_text string through TextKt.b, using the same skip test and i_2.I()-guarded
 * i_2.U/i_2.T pair as the title content.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i_2
import com.pridetix.geocaching.intro.R
import t0.h_2

internal val bodyContent: (Composer, Int) -> Unit = { composer, changed ->
  if (changed and 11 != 2 || !composer.j()) {
    if (i_2.I()) {
      i_2.U(
        904290789, changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons\$ModalComponentKt.lambda-2.<anonymous> (ModalComponent.kt:237)"
      )
    }
    TextKt.b(h_2.c(R.string.body_text, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    if (i_2.I()) {
      i_2.T()
    }
  } else {
    composer.I()
  }
}
