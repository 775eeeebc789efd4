/*
 * When the companion is first initialized, builds a serializers module that maps
 * UserHidesFindsResponse to its generated serializer for contextual lookup.
 */
package com.pridetix.geocaching.intro.network.api.user.finds

import com.pridetix.geocaching.intro.network.api.user.hides.UserHidesFindsResponse
import kotlinx.serialization.modules.SerializersModule

interface FindsModule {
    companion object ModuleHolder{
        init {
            SerializersModule {
                contextual(UserHidesFindsResponse::class, UserHidesFindsResponse.serializer())
            }
        }
    }
}
