package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HideCacheViewModel::onPhotoDescriptionChanged.
internal class OnPhotoDescriptionChanged(receiver: HideCacheViewModel) :
    (String) -> Unit, FunctionReferenceImpl(1, receiver, HideCacheViewModel::class.java, "onPhotoDescriptionChanged", "onPhotoDescriptionChanged(Ljava/lang/String;)V", 0) {
  /**
   * The receiver is fixed at construction, and each call forwards the edited description string to
   * that view model.
   */
  override fun invoke(p0: String) {
    (receiver as HideCacheViewModel).onPhotoDescriptionChanged(p0)
  }

}
