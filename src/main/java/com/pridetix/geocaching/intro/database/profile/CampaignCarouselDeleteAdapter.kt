package com.pridetix.geocaching.intro.database.profile

import h5.d_2
import y4.c_2

class CampaignCarouselDeleteAdapter internal constructor() : c_2<ProfileCampaignCarouselEntity>() {
  protected override fun b(): String = "DELETE FROM `profile_carousel_items` WHERE `campaignId` = ?"

  /**
   * Only campaignId is bound; every other entity field is ignored.
   */
  protected override fun a(statement: d_2, entity: ProfileCampaignCarouselEntity) {
    statement.n(1, entity.campaignId)
  }
}
