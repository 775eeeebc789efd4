package com.pridetix.geocaching.intro.souvenirs.notifications

import java.util.Date

/**
 * What a souvenir banner shows: the souvenir's id, title, date and image.
 */
data class NotificationPayload(val id: Int, val title: String, val date: Date, val imageUrl: String)
