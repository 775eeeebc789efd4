/*
 * Rewrites a user_milestones row from a UserMilestoneEntity, finding the row by rank and binding
 * ten placeholders by position.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter

class UserMilestonesDaoUpdateAdapter : EntityDeleteOrUpdateAdapter<UserMilestoneEntity>() {
  protected override fun createQuery(): String {
    // OR ABORT stops the statement on a constraint violation; the tenth placeholder is the WHERE
    // rank key.
    return "UPDATE OR ABORT `user_milestones` SET `geocacheCode` = ?,`geocacheFoundDateUtc` = ?,`geocacheTypeId` = ?,`ianaTimezoneId` = ?,`isArchived` = ?,`isAvailable` = ?,`logTypeId` = ?,`name` = ?,`rank` = ? WHERE `rank` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserMilestoneEntity) {
    // A null geocacheCode or geocacheTypeId is written as SQL NULL.
    if (entity.geocacheCode == null) {
      statement.bindNull(1)
    } else {
      statement.bindText(1, entity.geocacheCode)
    }
    statement.bindText(2, entity.geocacheFoundDateUtc)
    if (entity.geocacheTypeId == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, entity.geocacheTypeId.toLong())
    }
    statement.bindText(4, entity.ianaTimezoneId)
    statement.bindLong(5, if (entity.isArchived) 1L else 0L)
    statement.bindLong(6, if (entity.isAvailable) 1L else 0L)
    statement.bindLong(7, entity.logTypeId.toLong())
    statement.bindText(8, entity.name)
    statement.bindLong(9, entity.rank.toLong())
    // Rank goes into both slot 9 and the key, so the row keeps its rank; an entity with rank 5
    // updates only the row whose rank is 5.
    statement.bindLong(10, entity.rank.toLong())
  }
}
