/*
 * Stores and removes device images attached to drafts in the draft_device_images table through the
 * given RoomDatabase. The init block builds one insert adapter, which insertImage reuses on each
 * call, while deleteByDraftGuid prepares a fresh statement each time. Both run through
 * performSuspending as writable work inside a transaction, and the delete closes its statement in
 * a finally block, so a failing step still releases it.
 */
package com.pridetix.geocaching.intro.database.drafts.images

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("Unused", "LocalVariableName")
class DraftDeviceImageDao_Impl(
    __db: RoomDatabase
) : DraftImageDao {
    private val db: RoomDatabase

    private val __insertAdapterOfDraftDeviceImageEntity: EntityInsertAdapter<DraftDeviceImageEntity>

    init {
        db = __db
        this.__insertAdapterOfDraftDeviceImageEntity = object : EntityInsertAdapter<DraftDeviceImageEntity>() {
            // OR REPLACE means a second image for the same draftGuid, the primary key, overwrites
            // the first, so each draft keeps at most one device image row.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draft_device_images` (`draftGuid`,`imageGuid`,`name`,`description`,`url`) VALUES (?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: DraftDeviceImageEntity) {
                statement.bindText(1, entity.draftGuid)
                val _tmpImage: Image = entity.image
                statement.bindText(2, _tmpImage.imageGuid)
                statement.bindText(3, _tmpImage.name)
                val _tmpDescription: String? = _tmpImage.description
                // Description is the only nullable column, so it is bound as SQL NULL when absent
                // because bindText needs a non-null String.
                if (_tmpDescription == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDescription)
                }

                statement.bindText(5, _tmpImage.url)
            }
        }
    }

    override suspend fun insertImage(entity: DraftDeviceImageEntity): Long {
        return performSuspending(db, false, true) { _connection ->
            __insertAdapterOfDraftDeviceImageEntity.insertAndReturnId(_connection, entity)
        }
    }

    override suspend fun deleteByDraftGuid(draftGuid: String): Int {
        val _sql: String = "DELETE FROM draft_device_images where draftGuid= ?"
        return performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, draftGuid)
                _stmt.step()
                // Returns how many rows the delete removed: 1 when the draft had an image row, 0
                // when it had none.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
