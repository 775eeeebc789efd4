/*
 * Draws the title_text string through TextKt.b; when i_2.I() is true, the draw is wrapped between
 * i_2.U, given this lambda's key, and i_2.T.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i_2
import com.pridetix.geocaching.intro.R
import t0.h_2

internal val titleContent: (Composer, Int) -> Unit = { composer, changed ->
  // Skip the body when nothing changed and the composer allows skipping.
  if (changed and 11 != 2 || !composer.j()) {
    if (i_2.I()) {
      i_2.U(
        1108557934, changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons\$ModalComponentKt.lambda-1.<anonymous> (ModalComponent.kt:228)"
      )
    }
    TextKt.b(h_2.c(R.string.title_text, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    if (i_2.I()) {
      i_2.T()
    }
  } else {
    composer.I()
  }
}
