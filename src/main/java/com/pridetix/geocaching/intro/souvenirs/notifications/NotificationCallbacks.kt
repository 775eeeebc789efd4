/*
 * Holds the two handlers a notification uses: one receives the payload on click, the other
 * receives the payload plus a NotificationResponse on hide.
 */
package com.pridetix.geocaching.intro.souvenirs.notifications

import com.pridetix.geocaching.intro.souvenirs.NotificationResponse
import com.pridetix.geocaching.intro.souvenirs.notifications.NotificationPayload

class NotificationCallbacks(
    val notificationOnClick: (NotificationPayload) -> Unit,
    val notificationHideCallback: (NotificationPayload, NotificationResponse) -> Unit
)
