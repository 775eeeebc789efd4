package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

/**
 * Only name and description may be absent when decoding, becoming an empty string and null.
 * orderId stays a String, so numeric ordering needs parsing.
 */
@Serializable
data class DraftImage(
  val name: String = "",
  val description: String? = null,
  /**
   * Unique identifier for the image
   */
  val guid: String,

  /**
   * The path for the image.
   */
  val url: String,

  /**
   * The reference code of the parent log.
   */
  val parentReferenceCode: String,
  /**
   * The image's order, as a string.
   */
  val orderId: String,
  /**
   * the owners reference code, represents the owner/uploader of the image.
   */
  val ownerReferenceCode: String
)
