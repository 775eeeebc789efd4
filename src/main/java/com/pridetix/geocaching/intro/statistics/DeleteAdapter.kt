/*
 * Builds the SQL that deletes the user_milestones row matched by rank, binding the entity's rank
 * as the only parameter.
 */
package com.pridetix.geocaching.intro.statistics

import n4.EntityDeleteOrUpdateAdapter
import w4.SQLiteStatement

class DeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<UserMilestone>() {
    override fun createQuery(): String {
        return "DELETE FROM `user_milestones` WHERE `rank` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: UserMilestone) {
        statement.bindLong(1, entity.rank.toLong())
    }
}
