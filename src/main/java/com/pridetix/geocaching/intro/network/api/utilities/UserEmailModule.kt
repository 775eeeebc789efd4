/*
 * Exposes a serializers module as a companion property that registers the contextual serializer
 * for UserEmail.
 */
package com.pridetix.geocaching.intro.network.api.utilities

import kotlinx.serialization.modules.SerializersModule

interface UserEmailModule {
    companion object ModuleHolder{
        val serializersModule = SerializersModule {
            contextual(UserEmail::class, UserEmail.serializer())
        }
    }
}
