/*
 * Holds one composable lambda with an empty body, so invoking it emits no UI.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.runtime.Composable

internal object ProfileEmptyLambda {
  val empty: @Composable () -> Unit = {
  }
}
