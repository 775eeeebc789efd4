/*
 * Draws the number_of_photos string via h_2.c and TextKt.b, following the same skip test and
 * i_2.I() guard as the title and body content.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i_2
import com.pridetix.geocaching.intro.R
import t0.h_2

internal val numberOfPhotosContent: (Composer, Int) -> Unit = { composer, changed ->
  if (changed and 11 != 2 || !composer.j()) {
    if (i_2.I()) {
      // The key -57334426 matches the one the modal singleton object passes with
      // numberOfPhotosContent to d0.b_2.c.
      i_2.U(
        -57334426, changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons\$ModalComponentKt.lambda-3.<anonymous> (ModalComponent.kt:246)"
      )
    }
    TextKt.b(h_2.c(R.string.number_of_photos, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    if (i_2.I()) {
      i_2.T()
    }
  } else {
    composer.I()
  }
}
