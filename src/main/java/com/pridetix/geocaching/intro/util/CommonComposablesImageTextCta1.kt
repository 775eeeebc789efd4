/*
 * A shared no-argument function object whose invoke does nothing, so a call only returns Unit.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesImageTextCta1 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
