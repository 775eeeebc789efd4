/*
 * Lists the OAuth providers, each with a fixed integer id; the companion object is a KSerializer
 * that writes and reads a provider as that integer rather than by name.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
enum class OAuthProvider(val id: Int) {
    FACEBOOK(1),
    GOOGLE(2),
    APPLE(3);

    /**
     * Decoding an id with no matching entry, such as 4, makes first throw NoSuchElementException.
     */
    companion object : KSerializer<OAuthProvider> {
        // Read the id once, then look up the matching provider
        override fun deserialize(decoder: Decoder): OAuthProvider =
                decoder.decodeInt().let { id -> values().first { it.id == id } }

        override fun serialize(encoder: Encoder, value: OAuthProvider) = encoder.encodeInt(value.id)
        /**
         * An INT primitive descriptor, so formats see a plain number, matching what serialize
         * writes.
         */
        override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("OAuthProvider", PrimitiveKind.INT)
    }
}
