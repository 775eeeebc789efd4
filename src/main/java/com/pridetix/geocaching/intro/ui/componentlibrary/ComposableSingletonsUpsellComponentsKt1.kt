/*
 * Draws the ok string as a RowScope content lambda, styled by AppTypography's text-button style,
 * AppColors' text-button color run through t0.b_2.a, font weight 500 and a text alignment built
 * from c1.g_2.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i_2
import androidx.compose.ui.text.font.FontWeight
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import t0.h_2

internal val okButtonContent: RowScope.(Composer, Int) -> Unit = { composer, changed ->
  if (changed and 81 != 16 || !composer.j()) {
    if (i_2.I()) {
      i_2.U(
        -209130754, changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons\$UpsellComponentsKt.lambda-1.<anonymous> (UpsellComponents.kt:801)"
      )
    }
    val text = h_2.c(R.string.ok, composer, 6)
    val style = AppTypography().textButtonStyle()
    val color = t0.b_2.a(AppColors().textButtonColor(), composer, 0)
    val textAlign = c1.g_2.b.a()
    // Passes style, color, FontWeight(500) and the wrapped alignment positionally to TextKt.b.
    TextKt.b(text, null, color, 0L, null, FontWeight(500), null, 0L, null, c1.g_2.h(textAlign), 0L, 0, false, 0, 0, null, style, composer, 196608, 0, 64986)
    if (i_2.I()) {
      i_2.T()
    }
  } else {
    composer.I()
  }
}
