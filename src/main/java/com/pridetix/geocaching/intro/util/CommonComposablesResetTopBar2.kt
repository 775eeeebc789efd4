/*
 * A shared no-argument function object; invoke runs an empty body and returns Unit.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesResetTopBar2 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
