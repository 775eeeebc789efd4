/*
 * Describes an unlocked cache kind by its type id and its terrain and difficulty ranges, compared
 * by value.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Suppress("MissingBucketNaming")
@Serializable
class ServerUnlockedCache(
    val type: Int,
    val terrain: Range,
    val difficulty: Range
) {
    fun getTypeId() = type

    fun getTerrainRange() = terrain

    fun getDifficultyRange() = difficulty

    /**
     * Two instances are equal only when the type and both ranges match, using the ranges' own
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerUnlockedCache) return false

        if (type != other.type) return false
        if (terrain != other.terrain) return false
        if (difficulty != other.difficulty) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares.
     */
    override fun hashCode() =
        ((type.hashCode() * 31 + terrain.hashCode()) * 31) + difficulty.hashCode()

    /**
     * For type 3, terrain 1-2 and difficulty 1-5, this yields "3|1-2|1-5".
     */
    override fun toString() = "$type|${terrain.min}-${terrain.max}|${difficulty.min}-${difficulty.max}"
}
