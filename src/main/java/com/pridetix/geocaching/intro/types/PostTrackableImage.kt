/*
 * A Gson-serialisable trackable image: a required data string plus optional name, description and
 * guid, each mapped to its JSON key.
 */
package com.pridetix.geocaching.intro.types

import com.google.gson.annotations.SerializedName

data class PostTrackableImage(
    @SerializedName("data") val data: String,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("guid") val guid: String?
)
