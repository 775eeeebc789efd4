package com.pridetix.geocaching.intro.network.souvenirs

import kotlinx.serialization.Serializable

/** Upcoming souvenir information. */
@Serializable
data class UpcomingSouvenirData(
    /** Unique identifier of the souvenir. */
    val id: Int,
    /** Path to thumbnail to be used for the souvenir. */
    val thumbPath: String,
    /** Title of the souvenir. */
    val title: String,
    /** Description of how to earn the souvenir. */
    val howToEarn: String,
    /** Date time when the souvenir should first be available. */
    val startDate: String,
    /** Date time when the souvenir should no longer be available. */
    val endDate: String,
    /** True -> The user may earn this souvenir. False -> The user may no longer earn this souvenir. */
    val isAvailable: Boolean
)
