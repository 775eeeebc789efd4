/*
 * Builds a kotlinx.serialization module that registers the generated serializer of each waypoint
 * response and waypoint type as contextual. The companion object lets callers reach it as
 * WaypointSerializers.module without an instance.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import kotlinx.serialization.modules.SerializersModule

interface WaypointSerializers {
    companion object {
        val module = SerializersModule {
            // Each entry pairs a class with its generated serializer, so a format built with this
            // module can resolve that class where it is used contextually.
            contextual(SaveUserWaypointResponse::class, SaveUserWaypointResponse.serializer())
            //Cache Waypoints
            contextual(UserWaypoint::class, UserWaypoint.serializer())
            contextual(CacheUserWaypointsResponse::class, CacheUserWaypointsResponse.serializer())
            contextual(UserCacheWaypoint::class, UserCacheWaypoint.serializer())
            contextual(AdditionalWaypointsForCache::class, AdditionalWaypointsForCache.serializer())
            contextual(AdditionalWaypoint::class, AdditionalWaypoint.serializer())
        }
    }
}
