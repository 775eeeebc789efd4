/*
 * Turns a ProfileCampaignCarouselEntity into an insert into profile_carousel_items. Room calls
 * createQuery once for the SQL, then bind for each entity to fill the eleven placeholders.
 * Nullable fields get an explicit NULL, and non-null fields are bound directly.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

class CampaignCarouselInsertAdapter internal constructor() : EntityInsertAdapter<ProfileCampaignCarouselEntity>() {
  /**
   * OR IGNORE makes SQLite skip an entity whose row would break a constraint, without raising an
   * error, so the existing row stays unchanged.
   */
  protected override fun createQuery(): String
      =
          "INSERT OR IGNORE INTO `profile_carousel_items` (`campaignId`,`campaignType`,`linkVisibleEndDateUtc`,`linkVisibleStartDateUtc`,`subtitleVisibleEndDateUtc`,`openLinkExternally`,`ordinal`,`pageTitle`,`imageUrl`,`relativeUrl`,`digitalTreasuresCampaignId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ProfileCampaignCarouselEntity) {
    // Bind indexes start at 1 and must follow the column order in the query. If a column is added,
    // both lists must change together.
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
    // The Boolean is stored as an integer: true becomes 1 and false becomes 0. Null stays NULL, so
    // a missing value is kept distinct from false.
    val _tmp: Int? = entity.openLinkExternally?.let { if (it) 1 else 0 }
    if (_tmp == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmp.toLong())
    }
    statement.bindLong(7, entity.ordinal.toLong())
    statement.bindText(8, entity.pageTitle)
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpImageUrl)
    }
    val _tmpRelativeUrl: String? = entity.relativeUrl
    if (_tmpRelativeUrl == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpRelativeUrl)
    }
    val _tmpDigitalTreasuresCampaignId: Int? = entity.digitalTreasuresCampaignId
    if (_tmpDigitalTreasuresCampaignId == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpDigitalTreasuresCampaignId.toLong())
    }
  }
}
