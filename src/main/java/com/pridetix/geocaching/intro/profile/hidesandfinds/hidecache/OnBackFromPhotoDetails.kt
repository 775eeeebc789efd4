package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HideCacheViewModel::onBackFromPhotoDetails.
internal class OnBackFromPhotoDetails(receiver: HideCacheViewModel) : () -> Unit,
  FunctionReferenceImpl(
    0,
    receiver,
    HideCacheViewModel::class.java,
    "onBackFromPhotoDetails",
    "onBackFromPhotoDetails()V",
    0
  ) {
  /**
   * Takes no arguments and forwards to onBackFromPhotoDetails on the view model fixed at
   * construction.
   */
  override fun invoke() {
    (receiver as HideCacheViewModel).onBackFromPhotoDetails()
  }

}
