/*
 * A single shared function object that takes a Coil ImageRequest.Builder and leaves it as it is.
 */
package com.pridetix.geocaching.intro.util

import coil.request.ImageRequest
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object CommonComposablesCircleNetworkImage1 : Lambda<Unit>(1), Function1<ImageRequest.Builder, Unit> {
  /**
   * The body is empty, so the builder keeps whatever settings the caller already gave it.
   */
  override fun invoke(builder: ImageRequest.Builder) {
  }
}
