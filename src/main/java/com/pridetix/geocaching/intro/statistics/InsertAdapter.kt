/*
 * Writes a UserMilestone into user_milestones. createQuery supplies an insert with nine
 * placeholders, and bind fills them from the entity's properties. Placeholder indexes start at 1
 * and must follow the order of the column list.
 */
package com.pridetix.geocaching.intro.statistics

import n4.EntityInsertAdapter
import w4.SQLiteStatement

class InsertAdapter internal constructor() : EntityInsertAdapter<UserMilestone>() {
    override fun createQuery(): String {
        // With OR IGNORE, a row that breaks a constraint is skipped without an error instead of
        // failing the insert.
        return "INSERT OR IGNORE INTO `user_milestones` (`geocacheCode`,`geocacheFoundDateUtc`,`geocacheTypeId`,`ianaTimezoneId`,`isArchived`,`isAvailable`,`logTypeId`,`name`,`rank`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: UserMilestone) {
        val geocacheCode: String? = entity.geocacheCode
        // geocacheCode and geocacheTypeId are nullable, so each is bound as SQL NULL when absent.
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
        // Booleans are stored as integers, with true as 1 and false as 0.
        val archived: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(5, archived.toLong())
        val available: Int = if (entity.isAvailable) 1 else 0
        statement.bindLong(6, available.toLong())
        statement.bindLong(7, entity.logTypeId.toLong())
        statement.bindText(8, entity.name)
        statement.bindLong(9, entity.rank.toLong())
    }
}
