/*
 * A sealed classification of a parsed push that onMessageReceived switches on. Data pushes carry a
 * typed payload, bundle pushes carry raw extras, and two objects mark messages that are dropped or
 * reported.
 */
package com.pridetix.geocaching.intro.push

import android.os.Bundle

sealed class PushResult {
    sealed class DataPushResult : PushResult() {
        /**
         * Each subclass narrows data to a single DeserializedPushNotification type, so callers can
         * switch on data completely.
         */
        abstract val data: DeserializedPushNotification

        class SouvenirPush(override val data: DeserializedPushNotification.Souvenir) : DataPushResult()

        class FriendRelationshipPush(override val data: DeserializedPushNotification.FriendRelStatusChange) : DataPushResult()

        class FriendMilestonePush(override val data: DeserializedPushNotification.FriendMilestone) : DataPushResult()
    }

    /**
     * Whenever we want handle as a bundle
     */
    class BundlePush(val bundle: Bundle) : PushResult()

    /**
     * This push is dropped silently, unlike UnknownPush, which is logged.
     */
    object SkippedPush : PushResult()
    data object UnknownPush : PushResult() {
        override fun toString() = "Unknown"
    }
}
