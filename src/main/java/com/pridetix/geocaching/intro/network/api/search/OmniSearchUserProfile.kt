/*
 * Holds one user profile decoded from an omni search response and copies its four fields, plus a
 * total from the caller, into a UserResult.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.search.UserResult
import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchUserProfile(
    val publicGuid: String,
    val name: String,
    val referenceCode: String,
    val imageUrl: String,
) : OmniSearchBase() {
    /**
     * The profile has no total of its own, so the caller must supply it.
     */
    fun toRequest(total: Int): UserResult {
        return UserResult(
            publicGuid = publicGuid,
            name = name,
            referenceCode = referenceCode,
            imageUrl = imageUrl,
            total = total
        )
    }
}
