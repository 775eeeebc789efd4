/*
 * When the companion is first initialized, builds a serializers module with a contextual
 * serializer for UserHidesFindsResponse.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.modules.SerializersModule

interface HidesModule {
    companion object ModuleHolder{
        init {
            SerializersModule {
                contextual(UserHidesFindsResponse::class, UserHidesFindsResponse.serializer())
            }
        }
    }
}
