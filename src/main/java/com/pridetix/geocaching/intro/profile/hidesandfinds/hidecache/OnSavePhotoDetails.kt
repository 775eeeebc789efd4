package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HideCacheViewModel::onSavePhotoDetails.
internal class OnSavePhotoDetails(receiver: HideCacheViewModel) : () -> Unit,
  FunctionReferenceImpl(
    0,
    receiver,
    HideCacheViewModel::class.java,
    "onSavePhotoDetails",
    "onSavePhotoDetails()V",
    0
  ) {
  /**
   * Takes no arguments and forwards to onSavePhotoDetails on the view model fixed at construction.
   */
  override fun invoke() {
    (receiver as HideCacheViewModel).onSavePhotoDetails()
  }
}
