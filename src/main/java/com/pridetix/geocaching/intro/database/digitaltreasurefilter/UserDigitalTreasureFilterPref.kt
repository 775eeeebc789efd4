/*
 * One Room table row per treasure filter preference, keyed by treasurePrefId, with
 * parentCampaignId and levelId as indexed columns.
 */
package com.pridetix.geocaching.intro.database.digitaltreasurefilter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * isApplied defaults to true, so a new pref counts as applied unless it is created with false.
 */
@Entity
data class UserDigitalTreasureFilterPref(@PrimaryKey val treasurePrefId: Int,
                                @ColumnInfo(index = true) val parentCampaignId: Int,
                                @ColumnInfo(index = true) val levelId: Int,
                                val isApplied: Boolean = true)
