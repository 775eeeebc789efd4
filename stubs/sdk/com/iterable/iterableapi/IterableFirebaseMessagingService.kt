// Stand-in for IterableFirebaseMessagingService of the Iterable Android SDK (com.iterable:iterableapi, not served by
// any registry; see IterableApi.kt beside it). Only the two static entry points the app calls. With no Iterable
// backend in this build, Iterable's own pushes are recognised but not shown, and a new token is registered nowhere.
package com.iterable.iterableapi

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class IterableFirebaseMessagingService {
    companion object {
        /** Iterable marks its pushes with an "itbl" data entry; returns true for those, false for the app's own. */
        @JvmStatic
        fun handleMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean =
            remoteMessage.data.containsKey("itbl")

        /** The SDK would send the new FCM token to Iterable; the stand-in has nowhere to send it. */
        @JvmStatic
        fun handleTokenRefresh() {
        }
    }
}
