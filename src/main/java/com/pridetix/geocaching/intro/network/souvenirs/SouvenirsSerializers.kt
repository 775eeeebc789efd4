/*
 * Registers the generated SouvenirsResponse serializer as contextual in a module reachable through
 * the companion object.
 */
package com.pridetix.geocaching.intro.network.souvenirs

import kotlinx.serialization.modules.SerializersModule

interface SouvenirsSerializers {
    companion object {
        val module = SerializersModule {
            contextual(SouvenirsResponse::class, SouvenirsResponse.serializer())
        }
    }
}
