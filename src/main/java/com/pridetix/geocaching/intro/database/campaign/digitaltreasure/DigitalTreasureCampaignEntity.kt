/*
 * A Room entity for the digitalTreasureCampaigns table that stores a campaign's unlocked level,
 * opt-in flag and UTC date window. Room needs a registered TypeConverter to persist the Date
 * fields, and only startDateUtc is non-null.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "digitalTreasureCampaigns")
data class DigitalTreasureCampaignEntity(
  @ColumnInfo(name = "ordinal")
  @PrimaryKey
  val ordinal: Int,
  @ColumnInfo(name = "campaignId")
  val campaignId: Int,
  @ColumnInfo(name = "campaignLevelUnlocked")
  val campaignLevelUnlocked: Int,
  @ColumnInfo(name = "preStartDateUtc")
  val preStartDateUtc: Date?,
  @ColumnInfo(name = "startDateUtc")
  val startDateUtc: Date,
  @ColumnInfo(name = "endDateUtc")
  val endDateUtc: Date?,
  @ColumnInfo(name = "graceEndDateUtc")
  val graceEndDateUtc: Date?,
  @ColumnInfo(name = "postEndDateUtc")
  val postEndDateUtc: Date?,
  @ColumnInfo(name = "userHasOptedIn")
  val userHasOptedIn: Boolean
)
