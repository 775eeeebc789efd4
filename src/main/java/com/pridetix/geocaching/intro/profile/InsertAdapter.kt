/*
 * Writes a carousel entity as one row of profile_carousel_items through Room's insert adapter.
 * createQuery supplies the statement with ten placeholders, and bind fills them from the entity in
 * the same column order.
 */
package com.pridetix.geocaching.intro.profile

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class InsertAdapter() : EntityInsertAdapter<CarouselItemEntity>() {
  /**
   * OR IGNORE makes SQLite skip a row that would break a constraint, such as a duplicate key,
   * without raising an error.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `profile_carousel_items` (`campaignId`,`campaignType`,`linkVisibleEndDateUtc`,`linkVisibleStartDateUtc`,`subtitleVisibleEndDateUtc`,`ordinal`,`pageTitle`,`imageUrl`,`relativeUrl`,`digitalTreasuresCampaignId`) VALUES (?,?,?,?,?,?,?,?,?,?)"

  /**
   * Placeholder indexes follow the column list. For example, campaignId goes to 1 and
   * digitalTreasuresCampaignId goes to 10. Each nullable property is checked, and bindNull is used
   * when it is null.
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
    // The nullable Int is widened to Long, because bindLong is the only integer binder used here.
    val _tmpDigitalTreasuresCampaignId: Int? = entity.digitalTreasuresCampaignId
    if (_tmpDigitalTreasuresCampaignId == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpDigitalTreasuresCampaignId.toLong())
    }
  }
}
