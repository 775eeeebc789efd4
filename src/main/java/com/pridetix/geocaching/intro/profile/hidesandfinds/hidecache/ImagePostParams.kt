/*
 * Serializable image record where only name and description are required; id, data and guid
 * default to null.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class ImagePostParams(val id: String? = null, val data: String? = null,
                           val name: String, val description: String, val guid: String? = null,
                           val isSpoiler: Boolean = false)
