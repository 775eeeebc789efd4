/*
 * A shared no-argument function object whose invoke does nothing when called.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesWideButton1 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
