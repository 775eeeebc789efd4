/*
 * Serializable wrapper holding a single code string as its field.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class Code(val code: String)
