/*
 * Holds one campaign entry decoded by kotlinx.serialization; its visibility dates stay raw
 * strings.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

@Serializable
data class MarketingCampaign(
  val campaignId: Int,
  private val campaignType: Int,
  val iconData: String,
  val linkSubText: String,
  val linkText: String,
  val linkVisibleEndDateUtc: String,
  val linkVisibleStartDateUtc: String,
  val ordinal: Int,
  val pageTitle: String,
  val relativeUrl: String,
  val trackingTagValue: String
)
