/*
 * Deletes one hide_adventures row by binding the entity's id to the single placeholder; every
 * other field is ignored.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter

class UserAdventuresDaoDeleteAdapter : EntityDeleteOrUpdateAdapter<UserAdventure>() {
  protected override fun createQuery(): String {
    return "DELETE FROM `hide_adventures` WHERE `id` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
  }
}
