package com.pridetix.geocaching.intro.database.profile

import h5.d_2

class UserMilestonesDaoInsertAdapter : y4.d_2<UserMilestoneEntity>() {
  protected override fun b(): String {
    // On a conflict the stored row is kept and the new one is dropped without an error.
    return "INSERT OR IGNORE INTO `user_milestones` (`geocacheCode`,`geocacheFoundDateUtc`,`geocacheTypeId`,`ianaTimezoneId`,`isArchived`,`isAvailable`,`logTypeId`,`name`,`rank`) VALUES (?,?,?,?,?,?,?,?,?)"
  }

  protected override fun a(statement: d_2, entity: UserMilestoneEntity) {
    // geocacheCode and geocacheTypeId are nullable, so each takes a separate branch when null.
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
  }
}
