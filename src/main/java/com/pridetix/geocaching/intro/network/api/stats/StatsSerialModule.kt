/*
 * Builds a companion-held kotlinx.serialization module that registers both stats models' generated
 * serializers, so @Contextual fields of those types resolve in a format given it.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

interface StatsSerialModule {
    companion object {
        // Contextual serializers for the stats API models
        val serializersModule = SerializersModule {
            contextual(UserStatsResponse.serializer())
            contextual(Streak.serializer())
        }
    }
}
