/*
 * Deletes user_milestones rows whose rank equals the entity's rank, widened to Long; every other
 * field of the entity is ignored.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter

class UserMilestonesDaoDeleteAdapter : EntityDeleteOrUpdateAdapter<UserMilestoneEntity>() {
  protected override fun createQuery(): String {
    return "DELETE FROM `user_milestones` WHERE `rank` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserMilestoneEntity) {
    statement.bindLong(1, entity.rank.toLong())
  }
}
