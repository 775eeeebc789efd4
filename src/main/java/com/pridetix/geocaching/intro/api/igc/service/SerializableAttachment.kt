/*
 * Serializable attachment: a URL plus a type that defaults to "image".
 */
package com.pridetix.geocaching.intro.api.igc.service

import kotlinx.serialization.Serializable

@Serializable
data class SerializableAttachment(val url: String, val type: String = "image")
