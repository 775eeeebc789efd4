package com.pridetix.geocaching.intro.database.profile

import h5.d_2
import y4.c_2

class UserMilestonesDaoDeleteAdapter : c_2<UserMilestoneEntity>() {
  protected override fun b(): String {
    // Rows are matched by rank alone, so rank identifies a milestone here.
    return "DELETE FROM `user_milestones` WHERE `rank` = ?"
  }

  protected override fun a(statement: d_2, entity: UserMilestoneEntity) {
    statement.n(1, entity.rank.toLong())
  }
}
