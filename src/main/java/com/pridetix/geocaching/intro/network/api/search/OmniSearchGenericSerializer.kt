/*
 * Picks a concrete search-result serializer for each JSON object by reading its "category" string,
 * so one decode of OmniSearchGenericParent can yield user, geocache, trackable, geotour or
 * location results.
 */
package com.pridetix.geocaching.intro.network.api.search

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * handles polymorphic search response results
 */
object OmniSearchGenericSerializer :
    JsonContentPolymorphicSerializer<OmniSearchGenericParent>(OmniSearchGenericParent::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<OmniSearchGenericParent> {
        // A missing "category" key gives null, which falls to the else branch; a non-object
        // element or a non-primitive category throws here instead.
        val type = element.jsonObject["category"]?.jsonPrimitive?.content
        // Matching is exact and case-sensitive, so {"category":"geocaches"} decodes as
        // OmniSearchGeocacheResult, while an unknown category aborts the whole decode.
        return when (type) {
            "userProfiles" -> OmniSearchUserResult.serializer()
            "geocaches" -> OmniSearchGeocacheResult.serializer()
            "trackables" -> OmniSearchTrackableResult.serializer()
            "geotours" -> OmniSearchGeotourResult.serializer()
            "location" -> OmniSearchLocationResult.serializer()
            else -> throw IllegalArgumentException("Unknown search result category $type")
        }
    }
}
