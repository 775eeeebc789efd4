/*
 * Defines every action the activity UI can report as a sealed hierarchy, so a `when` over
 * ActivityEvent must handle each of the four cases.
 */
package com.pridetix.geocaching.intro.geocacheactivity

/**
 * Events sent from the activity UI
 */
sealed class ActivityEvent {
    data class ClickActivityLog(
        val refcode: String,
        val isCache: Boolean
    ) : ActivityEvent()

    data class ClickAvatar(val name: String, val referenceCode: String) : ActivityEvent()
    data object FindACacheClick : ActivityEvent()
    data object LearnAboutFindsClick : ActivityEvent()
}
