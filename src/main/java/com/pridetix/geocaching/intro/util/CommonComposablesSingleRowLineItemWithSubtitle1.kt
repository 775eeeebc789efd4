/*
 * A shared no-argument function object; invoking it runs an empty body and changes nothing.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesSingleRowLineItemWithSubtitle1 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
