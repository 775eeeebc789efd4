package com.pridetix.geocaching.intro.messagecenter.igc

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The "message" value of an in-game message push (a JSON object): guid names the conversation
 * that got the new message. Other keys of the payload are ignored.
 */
@Serializable
data class IGCMessageSerializable(val guid: String) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun deserialize(message: String): IGCMessageSerializable = json.decodeFromString(serializer(), message)
    }
}
