/*
 * Maps the LaunchDarkly request and response classes to their serializers in one shared
 * SerializersModule.
 */
package com.pridetix.geocaching.intro.network.api.launchdarkly

import kotlinx.serialization.modules.SerializersModule

interface LaunchDarklyModules {
    companion object {
        /**
         * These contextual entries take effect only in a Json instance built with this module.
         */
        val module = SerializersModule {
            contextual(LaunchDarklyRequestBody::class, LaunchDarklyRequestBody.serializer())
            contextual(LaunchDarklyResponse::class, LaunchDarklyResponse.serializer())
        }
    }
}
