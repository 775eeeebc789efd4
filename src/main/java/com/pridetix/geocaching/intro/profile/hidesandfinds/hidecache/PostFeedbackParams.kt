/*
 * Module-internal serializable wrapper that carries a single text field.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
internal data class PostFeedbackParams(
  val text: String
)
