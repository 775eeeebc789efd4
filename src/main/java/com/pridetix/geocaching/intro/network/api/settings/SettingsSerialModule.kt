/*
 * Builds a kotlinx.serialization module, held by the companion object, that maps four settings
 * model classes to their generated serializers so a format given it can handle @Contextual fields
 * of those types.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

interface SettingsSerialModule {
    companion object {
        // Contextual serializers for the settings API models
        val serializersModule = SerializersModule {
            contextual(EmailPreference.serializer())
            contextual(NewsletterLocale.serializer())
            contextual(EtagResponse.serializer())
            contextual(UserTOUBody.serializer())
        }
    }
}
