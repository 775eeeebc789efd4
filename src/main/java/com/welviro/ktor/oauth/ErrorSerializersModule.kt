/*
 * Lets formats built with this module resolve ErrorResponse through contextual lookup.
 */
package com.welviro.ktor.oauth

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

public val errorSerializersModule: SerializersModule = SerializersModule {
    contextual(ErrorResponse.serializer())
}
