/*
 * A shared no-argument function object whose invoke has an empty body and changes no state.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesInfoTopBar2: Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
