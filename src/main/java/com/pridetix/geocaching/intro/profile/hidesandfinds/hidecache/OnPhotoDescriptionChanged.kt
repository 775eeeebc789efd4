/*
 * Adapts the view model's photo-description handler to a (String) -> Unit, forwarding each new
 * description unchanged.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache


// Bound reference to HideCacheViewModel::onPhotoDescriptionChanged.
internal class OnPhotoDescriptionChanged(private val receiver: HideCacheViewModel) :
    (String) -> Unit {
  override fun invoke(description: String) {
    receiver.onPhotoDescriptionChanged(description)
  }

}
