/*
 * Deletes the profile_carousel_items row whose campaignId equals the entity's campaignId. Only
 * that one value is bound, so no other field of the entity affects which row is removed.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter

class CampaignCarouselDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<ProfileCampaignCarouselEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `profile_carousel_items` WHERE `campaignId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ProfileCampaignCarouselEntity) {
    statement.bindLong(1, entity.campaignId.toLong())
  }
}
