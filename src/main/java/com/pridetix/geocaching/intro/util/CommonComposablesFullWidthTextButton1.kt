/*
 * A shared no-argument function object; invoke has an empty body and returns Unit straight away.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CommonComposablesFullWidthTextButton1 : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
