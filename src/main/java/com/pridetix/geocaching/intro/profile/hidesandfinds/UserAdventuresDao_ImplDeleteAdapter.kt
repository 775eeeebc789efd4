/*
 * Deletes one hide_adventures row per entity by id alone. bind fills the single placeholder with
 * the entity's id, so every other field of the entity is ignored.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.user.hides.UserAdventure

class UserAdventuresDao_ImplDeleteAdapter :
    EntityDeleteOrUpdateAdapter<UserAdventure>() {

  protected override fun createQuery(): String {
    return "DELETE FROM `hide_adventures` WHERE `id` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
  }
}
