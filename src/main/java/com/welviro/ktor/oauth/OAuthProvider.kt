/*
 * OAuth providers with fixed numeric codes, plus a companion serializer that writes a provider as
 * a bare integer instead of its name and reads it back by searching all entries.
 */
package com.welviro.ktor.oauth

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public enum class OAuthProvider(public val code: Int) {
    FACEBOOK(1),
    GOOGLE(2),
    APPLE(3),
    ;

    // Serializes a provider as its numeric code.
    public companion object : KSerializer<OAuthProvider> {
        /**
         * Declares the INT primitive kind so the descriptor matches the encodeInt and decodeInt
         * calls below.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OAuthProvider", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: OAuthProvider) {
            encoder.encodeInt(value.code)
        }

        override fun deserialize(decoder: Decoder): OAuthProvider {
            val code = decoder.decodeInt()
            // Linear search by code; an unknown code such as 4 makes first throw
            // NoSuchElementException.
            return OAuthProvider.values().first { it.code == code }
        }
    }
}
