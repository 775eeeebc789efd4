package com.pridetix.geocaching.intro.database.drafts

import com.pridetix.geocaching.intro.geocache.model.LogType
import java.util.Date

/** Represents a logging draft to be saved on the device. */
data class Draft(
    val logType: LogType,
    val note: String = "",
    val dateLoggedUtc: Date = Date(System.currentTimeMillis()),
    val useFavoritePoint: Boolean = false,
)
