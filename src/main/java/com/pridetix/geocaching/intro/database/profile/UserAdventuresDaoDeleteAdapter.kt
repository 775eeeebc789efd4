package com.pridetix.geocaching.intro.database.profile

import h5.d_2
import y4.c_2

class UserAdventuresDaoDeleteAdapter : c_2<UserAdventure>() {
  protected override fun b(): String {
    // Matches on the primary key only; all other fields are ignored.
    return "DELETE FROM `hide_adventures` WHERE `id` = ?"
  }

  protected override fun a(statement: d_2, entity: UserAdventure) {
    statement.P(1, entity.id)
  }
}
