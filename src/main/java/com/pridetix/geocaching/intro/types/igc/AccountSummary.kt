/*
 * A Gson-mapped account record; every field is optional and stays null when the JSON omits it.
 */
package com.pridetix.geocaching.intro.types.igc

import com.google.gson.annotations.SerializedName

data class AccountSummary(
    @SerializedName("publicGuid")
    val publicGuid: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("securityType")
    val securityType: String? = null
)
