/*
 * Lets the view model's save-photo-details handler be passed as a plain () -> Unit callback.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache


// Bound reference to HideCacheViewModel::onSavePhotoDetails.
internal class OnSavePhotoDetails(private val receiver: HideCacheViewModel) : () -> Unit {
  override fun invoke() {
    receiver.onSavePhotoDetails()
  }
}
