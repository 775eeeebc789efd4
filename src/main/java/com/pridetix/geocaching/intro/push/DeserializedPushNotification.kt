/*
 * Models push notifications as a closed set of kinds; two of them decode their fields from the
 * JSON string that extractMessage takes out of a payload map.
 */
package com.pridetix.geocaching.intro.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * This class deserializes push notifications json values
 */
sealed class DeserializedPushNotification {

    // friend Relationship Status Change
    data object FriendRelStatusChange : DeserializedPushNotification()

    // friend Milestone
    @Serializable
    data class FriendMilestone(
        val publicGuid: String,
        val username: String,
        val milestoneRank: Int
    ) : DeserializedPushNotification() {
        companion object {
            /**
             * The default Json throws on unknown keys and on any missing or mistyped field, such
             * as a non-numeric milestoneRank.
             */
            fun fromPayload(payload: Map<String, String>) : FriendMilestone =
                    Json.decodeFromString(serializer(), payload.extractMessage())
        }
    }

    /**
     * The JSON key souvenirId fills id, and every field is required since none has a default.
     */
    @Serializable
    data class Souvenir(
        @SerialName("souvenirId")
        val id: Int,
        val discoveredUtc: String,
        val guid: String,
        val imagePath: String,
        val thumbPath: String,
        val title: String,
    ) : DeserializedPushNotification() {
        companion object {
            fun fromPayload(payload: Map<String, String>) : Souvenir =
                    Json.decodeFromString(serializer(), payload.extractMessage())
        }
    }
}
