/*
 * Lists the hide-cache screen's events as data objects; none carry data, so a `when` over them can
 * be exhaustive.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

sealed class HideCacheEvent {
    data object ToHideGuidelines : HideCacheEvent()
    data object SaveHide : HideCacheEvent()
    data object ToTermsOfService : HideCacheEvent()
    data object PhotoThumbnailMenu : HideCacheEvent()
    data object PhotoMenu : HideCacheEvent()
    data object PhotoReplace : HideCacheEvent()
}
