/*
 * Wraps a stored action in a no-argument function object; each invoke calls that action once and
 * then returns.
 */
package com.pridetix.geocaching.intro.util

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CommonComposablesResetTopBar3311(private val action: () -> Unit) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    action()
  }

}
