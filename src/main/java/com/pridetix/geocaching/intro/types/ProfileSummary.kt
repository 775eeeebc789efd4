/*
 * Holds a user profile summary as Gson reads it, each field bound to the JSON key in its
 * @SerializedName.
 */
package com.pridetix.geocaching.intro.types

import com.google.gson.annotations.SerializedName

data class ProfileSummary(
    @SerializedName("code") val code: String,
    @SerializedName("publicGuid") val publicGuid: String,
    @SerializedName("avatarUrl") val avatarUrl: String,
    @SerializedName("userName") val userName: String,
    @SerializedName("membershipTypeId") val membershipTypeId: Int
)
