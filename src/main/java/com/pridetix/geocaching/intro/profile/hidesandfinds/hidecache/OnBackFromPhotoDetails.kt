/*
 * Lets the view model's back-from-photo-details handler be passed wherever a plain () -> Unit is
 * expected.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache


// Bound reference to HideCacheViewModel::onBackFromPhotoDetails.
internal class OnBackFromPhotoDetails(private val receiver: HideCacheViewModel) : () -> Unit {
  override fun invoke() {
    receiver.onBackFromPhotoDetails()
  }

}
