package com.pridetix.geocaching.intro.database.profile

import h5.d_2
import y4.c_2

class CampaignCarouselUpdateAdapter internal constructor() : c_2<ProfileCampaignCarouselEntity>() {
  /**
   * OR ABORT makes a constraint violation cancel this statement and undo its changes; the last
   * placeholder selects the row by campaignId.
   */
  protected override fun b(): String =
      "UPDATE OR ABORT `profile_carousel_items` SET `campaignId` = ?,`campaignType` = ?,`linkVisibleEndDateUtc` = ?,`linkVisibleStartDateUtc` = ?,`subtitleVisibleEndDateUtc` = ?,`openLinkExternally` = ?,`ordinal` = ?,`pageTitle` = ?,`imageUrl` = ?,`relativeUrl` = ?,`digitalTreasuresCampaignId` = ? WHERE `campaignId` = ?"

  protected override fun a(statement: d_2, entity: ProfileCampaignCarouselEntity) {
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
    // 1 for true, 0 for false, NULL when unset, matching the insert adapter.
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
    // The WHERE key comes from the same entity as placeholder 1, so this adapter cannot change a
    // row's campaignId.
    statement.n(12, entity.campaignId)
  }
}
