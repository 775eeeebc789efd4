/*
 * A single shared function object that takes a Coil ImageRequest.Builder and makes no changes to
 * it.
 */
package com.pridetix.geocaching.intro.util

import coil.request.ImageRequest
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object CommonComposablesRoundedNetworkImage1 : Lambda<Unit>(1), Function1<ImageRequest.Builder, Unit> {
  /**
   * The body is empty, so the request keeps only what the caller set on the builder.
   */
  override fun invoke(builder: ImageRequest.Builder) {
  }
}
