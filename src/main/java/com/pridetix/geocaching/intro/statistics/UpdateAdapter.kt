/*
 * Rewrites every column of the user_milestones row whose rank matches the entity. bind fills
 * placeholders 1 to 9 with the new values, using the same order and conversions as the insert
 * path. The tenth placeholder gets the rank again to select the row.
 */
package com.pridetix.geocaching.intro.statistics

import n4.EntityDeleteOrUpdateAdapter
import w4.SQLiteStatement

class UpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<UserMilestone>() {
    override fun createQuery(): String {
        // OR ABORT makes a constraint violation fail this statement and back out its changes. The
        // new rank and the WHERE key come from the same field, so this update never changes a
        // row's rank.
        return "UPDATE OR ABORT `user_milestones` SET `geocacheCode` = ?,`geocacheFoundDateUtc` = ?,`geocacheTypeId` = ?,`ianaTimezoneId` = ?,`isArchived` = ?,`isAvailable` = ?,`logTypeId` = ?,`name` = ?,`rank` = ? WHERE `rank` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: UserMilestone) {
        val geocacheCode: String? = entity.geocacheCode
        if (geocacheCode == null) {
            statement.bindNull(1)
        } else {
            statement.bindText(1, geocacheCode)
        }
        statement.bindText(2, entity.geocacheFoundDateUtc)
        val geocacheTypeId: Int? = entity.geocacheTypeId
        if (geocacheTypeId == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, geocacheTypeId.toLong())
        }
        statement.bindText(4, entity.ianaTimezoneId)
        // isArchived and isAvailable are written as 1 or 0, matching the insert path.
        val archived: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(5, archived.toLong())
        val available: Int = if (entity.isAvailable) 1 else 0
        statement.bindLong(6, available.toLong())
        statement.bindLong(7, entity.logTypeId.toLong())
        statement.bindText(8, entity.name)
        statement.bindLong(9, entity.rank.toLong())
        // key for the WHERE clause
        statement.bindLong(10, entity.rank.toLong())
    }
}
