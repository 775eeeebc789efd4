/*
 * Holds one shared SerializersModule on the companion, so a format built with it can resolve
 * contextual RegisterDeviceBody values.
 */
package com.pridetix.geocaching.intro.network.api.push

import kotlinx.serialization.modules.SerializersModule

interface DeviceSerialModules {
    /**
     * Read as DeviceSerialModules.module, so no implementing instance is needed.
     */
    companion object {
        // Registers the request body serializer for contextual lookup.
        val module: SerializersModule = SerializersModule {
            contextual(
                RegisterDeviceBody::class,
                RegisterDeviceBody.serializer()
            )
        }
    }
}
