/*
 * Serializable model of one recent activity log entry; decoding fails if any field without a
 * default is missing.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class RecentActivity (
  val id: Int,
  val referenceCode: String,
  val parentReferenceCode: String,
  val parentName: String,
  val logOwner: ActivityLogOwner,
  val usedFavoritePoint: Boolean,
  val text: String,
  val loggedDateUtc: String,
  val logTypeId: Int,
  val imageCount: Int,
  val images: List<ActivityLogImage>? = null,
  val cacheTypeId: Int? = null,
  val isCondensed: Boolean,
  val condensedCount: Int,
)
