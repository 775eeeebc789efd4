package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Composable lambda instances used by the upsell components.
 */
internal object ComposableSingletonsUpsellComponentsKt {
  /**
   * Key -209130754 must equal the one okButtonContent passes.
   */
  val buttonLambda = d0.b_2.c(-209130754, false, okButtonContent) as RowScope.(Composer, Int) -> Unit
}
