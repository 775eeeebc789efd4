/*
 * Writes one UserMilestoneEntity into user_milestones, binding its nine fields by position in the
 * column order of the statement.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

class UserMilestonesDaoInsertAdapter : EntityInsertAdapter<UserMilestoneEntity>() {
  protected override fun createQuery(): String {
    // OR IGNORE skips the insert without error when it would break a constraint, and any stored
    // row is kept.
    return "INSERT OR IGNORE INTO `user_milestones` (`geocacheCode`,`geocacheFoundDateUtc`,`geocacheTypeId`,`ianaTimezoneId`,`isArchived`,`isAvailable`,`logTypeId`,`name`,`rank`) VALUES (?,?,?,?,?,?,?,?,?)"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserMilestoneEntity) {
    // geocacheCode and geocacheTypeId may be null, so each one gets bindNull instead of a typed
    // bind; the other fields are always bound as values.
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
  }
}
