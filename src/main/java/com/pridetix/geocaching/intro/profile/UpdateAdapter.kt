/*
 * Rewrites every column of an existing profile_carousel_items row from a carousel entity through
 * Room's update adapter. It uses ten SET placeholders plus an eleventh for the WHERE key, filled
 * in that order by bind.
 */
package com.pridetix.geocaching.intro.profile

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class UpdateAdapter() : EntityDeleteOrUpdateAdapter<CarouselItemEntity>() {
  /**
   * OR ABORT makes a constraint violation stop this statement and undo its changes. The WHERE
   * clause picks the row by campaignId.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `profile_carousel_items` SET `campaignId` = ?,`campaignType` = ?,`linkVisibleEndDateUtc` = ?,`linkVisibleStartDateUtc` = ?,`subtitleVisibleEndDateUtc` = ?,`ordinal` = ?,`pageTitle` = ?,`imageUrl` = ?,`relativeUrl` = ?,`digitalTreasuresCampaignId` = ? WHERE `campaignId` = ?"

  /**
   * Indexes 1 to 10 match the SET list, with nullable properties bound as NULL when absent. Index
   * 11 is the WHERE key.
   */
  protected override fun bind(statement: SQLiteStatement, entity: CarouselItemEntity) {
    statement.bindLong(1, entity.campaignId.toLong())
    statement.bindLong(2, entity.campaignType.toLong())
    statement.bindText(3, entity.linkVisibleEndDateUtc)
    statement.bindText(4, entity.linkVisibleStartDateUtc)
    val _tmpSubtitleVisibleEndDateUtc: String? = entity.subtitleVisibleEndDateUtc
    if (_tmpSubtitleVisibleEndDateUtc == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpSubtitleVisibleEndDateUtc)
    }
    statement.bindLong(6, entity.ordinal.toLong())
    statement.bindText(7, entity.pageTitle)
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpImageUrl)
    }
    val _tmpRelativeUrl: String? = entity.relativeUrl
    if (_tmpRelativeUrl == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpRelativeUrl)
    }
    val _tmpDigitalTreasuresCampaignId: Int? = entity.digitalTreasuresCampaignId
    if (_tmpDigitalTreasuresCampaignId == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpDigitalTreasuresCampaignId.toLong())
    }
    // The same campaignId fills both the SET value and the WHERE match. For example, an entity
    // with campaignId 42 runs SET campaignId = 42 WHERE campaignId = 42, so this adapter cannot
    // move a row to a new key.
    statement.bindLong(11, entity.campaignId.toLong())
  }
}
