/*
 * Distinguishes a link carrying a URL string from one catch-all case.
 */
package com.pridetix.geocaching.intro.debug

sealed class DebugLink {
    class UrlLink(val url: String) : DebugLink()
    data object OtherLink : DebugLink() {
        override fun toString(): String = "Other"
    }
}
