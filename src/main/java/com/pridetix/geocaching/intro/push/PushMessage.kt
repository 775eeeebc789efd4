package com.pridetix.geocaching.intro.push

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage

/**
 * Sealed class to hold different types of data a push service will deliver
 */
sealed class PushMessage {
    class NotificationMessage(notification: RemoteMessage.Notification,
                              private val data: Map<String, String>) : PushMessage()

    /**
     * The bundle is built from the data map and sent as the broadcast's extras.
     */
    class BundleMessage(val bundle: Bundle) : PushMessage()

    /**
     * Used when neither a notification nor data was present.
     */
    object EmptyMessage : PushMessage()
}
