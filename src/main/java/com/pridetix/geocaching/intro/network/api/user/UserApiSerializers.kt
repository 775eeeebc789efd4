/*
 * Exposes a shared SerializersModule that registers CreateUserBody's generated serializer for
 * contextual lookup.
 */
package com.pridetix.geocaching.intro.network.api.user

import kotlinx.serialization.modules.SerializersModule

interface UserApiSerializers {
    companion object {
        val module = SerializersModule {
            // Formats built with this module resolve contextual CreateUserBody values here.
            contextual(CreateUserBody::class, CreateUserBody.serializer())
        }
    }
}
