package com.pridetix.geocaching.intro.loggeocache

/**
 * What the user did on the log screen's content; [LogGeocacheFragment.handleInteraction] acts on
 * each one.
 */
sealed class LogGeocacheInteraction {
    data class TextChanged(val text: String) : LogGeocacheInteraction()
    data object PhotoClick : LogGeocacheInteraction()
    /** The favorite point box was ticked or cleared. */
    data class CheckedChange(val checked: Boolean) : LogGeocacheInteraction()
    data object SignatureClick : LogGeocacheInteraction()
    /** The draft toggle: true switches to saving a draft, false to posting the log. */
    data class PhotoEnabled(val enabled: Boolean) : LogGeocacheInteraction()
    data class CannedLog(val text: String) : LogGeocacheInteraction()
    data object ThumbnailClick : LogGeocacheInteraction()
    /** The thumbnail could not be loaded. */
    data class Failure(val throwable: Throwable) : LogGeocacheInteraction()
    /** The trackable button: opens the trackable picker. */
    data object DialogRequested : LogGeocacheInteraction()
    /** Another log type was chosen; [logTypeId] is its id. */
    data class LogTypeSelected(val logTypeId: Int) : LogGeocacheInteraction()
}
