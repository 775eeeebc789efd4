/*
 * Registers AdventureItem's generated serializer for contextual lookup by formats using this
 * module.
 */
package com.pridetix.geocaching.intro.network.api.adventures

import kotlinx.serialization.modules.SerializersModule

val serializersModule = SerializersModule {
  contextual(AdventureItem::class, AdventureItem.serializer())
}
