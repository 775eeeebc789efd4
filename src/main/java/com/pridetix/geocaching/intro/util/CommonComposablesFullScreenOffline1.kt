/*
 * A shared no-argument function object whose invoke body is empty, so calling it has no effect.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesFullScreenOffline1: Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
