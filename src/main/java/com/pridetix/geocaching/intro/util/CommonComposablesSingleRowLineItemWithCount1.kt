/*
 * A shared no-argument function object whose invoke body is empty, so a call only returns Unit.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesSingleRowLineItemWithCount1 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
