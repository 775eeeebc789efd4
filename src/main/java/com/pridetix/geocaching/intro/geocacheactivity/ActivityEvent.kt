package com.pridetix.geocaching.intro.geocacheactivity

/**
 * Events sent from the activity UI
 */
private sealed class ActivityEvent {
    /**
     * The whole hierarchy is file-private, so these events can only be created and matched in this
     * file.
     */
    data class ClickActivityLog(
        val refcode: String,
        val isCache: Boolean
    ) : ActivityEvent()

    data class ClickAvatar(val name: String, val referenceCode: String) : ActivityEvent()
    data object FindACacheClick : ActivityEvent()
    data object LearnAboutFindsClick : ActivityEvent()
}
