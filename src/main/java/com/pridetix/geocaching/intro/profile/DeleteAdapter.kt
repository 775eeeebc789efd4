/*
 * Removes carousel rows from profile_carousel_items through Room's delete adapter, matching on
 * campaignId alone, so the entity's other fields play no part in which row goes.
 */
package com.pridetix.geocaching.intro.profile

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class DeleteAdapter() : EntityDeleteOrUpdateAdapter<CarouselItemEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `profile_carousel_items` WHERE `campaignId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: CarouselItemEntity) {
    statement.bindLong(1, entity.campaignId.toLong())
  }
}
