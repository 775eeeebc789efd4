/*
 * Gathers the serializers for four log payload types into one SerializersModule, so a
 * serialization format built with this module can look them up by class.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import kotlinx.serialization.modules.SerializersModule

interface GeocacheLogSerializers {
    companion object {
        /**
         * The module is built once, when the companion object is first used.
         */
        val module = SerializersModule {
            contextual(GeocacheLogsResponse::class, GeocacheLogsResponse.serializer())
            contextual(GeocacheLogImageReferenceResponse::class, GeocacheLogImageReferenceResponse.serializer())
            contextual(GeocacheLogPostBody::class, GeocacheLogPostBody.serializer())
            contextual(GeocacheLog::class, GeocacheLog.serializer())
        }
    }
}
