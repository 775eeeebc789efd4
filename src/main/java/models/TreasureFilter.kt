package models

/**
 * One treasure of a campaign in the digital treasure filter, as stored in the user's filter prefs.
 */
data class TreasureFilter(
    val id: Int,
    val campaignId: Int,
    val level: Int,
    val selected: Boolean
)
