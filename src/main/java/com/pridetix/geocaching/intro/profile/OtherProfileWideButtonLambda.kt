/*
 * Holds one composable lambda, run with an o_2 receiver, that fills a button with the message-user
 * content.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composable

internal object OtherProfileWideButtonLambda {
  val buttonContent: @Composable o_2.() -> Unit = {
    MessageUserButtonContent()
  }
}
