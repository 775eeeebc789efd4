/*
 * Holds a geocache's id, code and name, read through kotlinx.serialization, with equality written
 * by hand because this is a plain class rather than a data class.
 */
package com.pridetix.geocaching.intro.api.service

import kotlinx.serialization.Serializable

@Serializable
class TrackableCurrentGeocache(
        private val id: Int,
        val gcCode: String? = null,
        val name: String? = null
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackableCurrentGeocache) return false

        // Equality also compares the private id, so instances with the same gcCode and name but
        // different ids are unequal.
        if (id != other.id) return false
        if (gcCode != other.gcCode) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same three fields with a multiplier of 31, and a null counts as 0, so the hash
        // agrees with equals.
        var result = id.hashCode()
        result = 31 * result + (gcCode?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrackableCurrentGeocache(id=$id, gcCode=$gcCode, name=$name)"
    }
}
