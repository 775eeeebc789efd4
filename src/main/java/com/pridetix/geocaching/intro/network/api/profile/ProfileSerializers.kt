/*
 * Registers contextual serializers for four profile request and response types in one
 * kotlinx.serialization module, so a Json instance built with it can resolve them.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.modules.SerializersModule

internal interface ProfileSerializers {
    companion object {
        /**
         * Built once, when the companion object is first loaded.
         */
        val module: SerializersModule = SerializersModule {
            contextual(UserLoginRequestBody::class, UserLoginRequestBody.serializer())
            contextual(UserLoginResponse::class, UserLoginResponse.serializer())
            contextual(EmailBody::class, EmailBody.serializer())
            contextual(OwnProfileResponse::class, OwnProfileResponse.serializer())
        }

    }
}
