/*
 * Two closed outcomes, Success or Error, and neither carries any data.
 */
package com.pridetix.geocaching.intro.model

sealed class TrackableResult {
    object Success : TrackableResult()
    object Error : TrackableResult()
}
