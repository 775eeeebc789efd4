/*
 * Extension that forwards a photo name change directly to the view model's onPhotoNameChanged.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

internal fun HideCacheViewModel.photoNameChanged(name: String) {
    onPhotoNameChanged(name)
}
