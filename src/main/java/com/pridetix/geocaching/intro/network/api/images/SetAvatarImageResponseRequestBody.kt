/*
 * Carries an avatar upload as base64 text in a serializable body; the companion factory fills in a
 * timestamped name and a random guid.
 */
package com.pridetix.geocaching.intro.network.api.images

import com.pridetix.geocaching.intro.util.MiscUtils
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class SetAvatarImageResponseRequestBody(
        val data: String,
        val name: String,
        val description: String,
        val guid: String
) {

    /**
     * Each call draws a fresh random UUID, so two bodies built from the same image differ in guid.
     */
    companion object {
        // Names the image as a .jpeg file and gives it a random guid.
        fun create(base64: String, description: String = "") = SetAvatarImageResponseRequestBody(
                data = base64,
                name = "${MiscUtils.currentTimestamp()}.jpeg",
                description = description,
                guid = UUID.randomUUID().toString()
        )
    }
}
