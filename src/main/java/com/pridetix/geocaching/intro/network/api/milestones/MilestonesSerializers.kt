/*
 * Builds a serializers module that maps UserMilestonesResponse to its generated serializer for
 * contextual lookup.
 */
package com.pridetix.geocaching.intro.network.api.milestones

import kotlinx.serialization.modules.SerializersModule

public class MilestonesSerializers {

    companion object {
        private val module: SerializersModule = SerializersModule {
            // Contextual registration lets properties marked @Contextual of this type resolve
            // through the module.
            contextual(
                UserMilestonesResponse::class,
                UserMilestonesResponse.serializer()
            )
        }
    }
}
