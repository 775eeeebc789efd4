/*
 * A shared one-argument function object over String; invoke discards the text it receives and has
 * no effect.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object CommonComposablesLineItem1 : Lambda<Unit>(1), Function1<String, Unit> {
  override fun invoke(text: String) {
  }
}
