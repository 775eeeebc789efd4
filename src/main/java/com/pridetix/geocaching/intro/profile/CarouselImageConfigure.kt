/*
 * Image request configurer whose invoke leaves every given builder unchanged.
 */
package com.pridetix.geocaching.intro.profile

import coil.request.ImageRequest

object CarouselImageConfigure: Function1<ImageRequest.Builder, Unit> {
  override fun invoke(builder: ImageRequest.Builder) {
  }

}
