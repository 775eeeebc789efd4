package com.pridetix.geocaching.intro.database.profile

import y4.d_2

class CampaignCarouselInsertAdapter internal constructor() : d_2<ProfileCampaignCarouselEntity>() {
  /**
   * OR IGNORE makes SQLite skip a row that breaks a constraint, leaving the stored row unchanged
   * instead of replacing it.
   */
  protected override fun b(): String
      =
          "INSERT OR IGNORE INTO `profile_carousel_items` (`campaignId`,`campaignType`,`linkVisibleEndDateUtc`,`linkVisibleStartDateUtc`,`subtitleVisibleEndDateUtc`,`openLinkExternally`,`ordinal`,`pageTitle`,`imageUrl`,`relativeUrl`,`digitalTreasuresCampaignId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Placeholder numbers follow the column list in the SQL, so reordering either side means
   * renumbering the other.
   */
  protected override fun a(statement: h5.d_2, entity: ProfileCampaignCarouselEntity) {
    statement.n(1, entity.campaignId)
    statement.n(2, entity.campaignType.toLong())
    statement.P(3, entity.linkVisibleEndDateUtc)
    statement.P(4, entity.linkVisibleStartDateUtc)
    val _tmpSubtitleVisibleEndDateUtc: String? = entity.subtitleVisibleEndDateUtc
    if (_tmpSubtitleVisibleEndDateUtc == null) {
      statement.p(5)
    } else {
      statement.P(5, _tmpSubtitleVisibleEndDateUtc)
    }
    // Stored as 1 for true, 0 for false, or NULL when unset.
    val _tmp: Int? = entity.openLinkExternally?.let { if (it) 1 else 0 }
    if (_tmp == null) {
      statement.p(6)
    } else {
      statement.n(6, _tmp.toLong())
    }
    statement.n(7, entity.ordinal.toLong())
    statement.P(8, entity.pageTitle)
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.p(9)
    } else {
      statement.P(9, _tmpImageUrl)
    }
    val _tmpRelativeUrl: String? = entity.relativeUrl
    if (_tmpRelativeUrl == null) {
      statement.p(10)
    } else {
      statement.P(10, _tmpRelativeUrl)
    }
    val _tmpDigitalTreasuresCampaignId: Int? = entity.digitalTreasuresCampaignId
    if (_tmpDigitalTreasuresCampaignId == null) {
      statement.p(11)
    } else {
      statement.n(11, _tmpDigitalTreasuresCampaignId.toLong())
    }
  }
}
