/*
 * Navigation events for the main screen; TouUpdate carries a terms-of-use etag.
 */
package com.pridetix.geocaching.intro.main

sealed class NavEvent {
    class TouUpdate(val etag: String) : NavEvent()
}
