/*
 * Lists the states the description view can show; only Content carries data, the short and long
 * description texts.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

sealed class DescriptionState {
    class Loading: DescriptionState()
    class Empty: DescriptionState()
    class Offline: DescriptionState()
    class Error: DescriptionState()
    class Content(val shortDescription: String, val longDescription: String): DescriptionState()
}
