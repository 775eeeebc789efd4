package com.pridetix.geocaching.intro.database.profile

import h5.d_2
import y4.c_2

class UserMilestonesDaoUpdateAdapter : c_2<UserMilestoneEntity>() {
  protected override fun b(): String {
    // The row is found by rank. The tenth placeholder repeats the entity's rank, so the key is
    // rewritten unchanged. OR ABORT fails on a conflict.
    return "UPDATE OR ABORT `user_milestones` SET `geocacheCode` = ?,`geocacheFoundDateUtc` = ?,`geocacheTypeId` = ?,`ianaTimezoneId` = ?,`isArchived` = ?,`isAvailable` = ?,`logTypeId` = ?,`name` = ?,`rank` = ? WHERE `rank` = ?"
  }

  protected override fun a(statement: d_2, entity: UserMilestoneEntity) {
    if (entity.geocacheCode == null) {
      statement.p(1)
    } else {
      statement.P(1, entity.geocacheCode)
    }
    statement.P(2, entity.geocacheFoundDateUtc)
    if (entity.geocacheTypeId == null) {
      statement.p(3)
    } else {
      statement.n(3, entity.geocacheTypeId.toLong())
    }
    statement.P(4, entity.ianaTimezoneId)
    statement.n(5, if (entity.isArchived) 1L else 0L)
    statement.n(6, if (entity.isAvailable) 1L else 0L)
    statement.n(7, entity.logTypeId.toLong())
    statement.P(8, entity.name)
    statement.n(9, entity.rank.toLong())
    statement.n(10, entity.rank.toLong())
  }
}
