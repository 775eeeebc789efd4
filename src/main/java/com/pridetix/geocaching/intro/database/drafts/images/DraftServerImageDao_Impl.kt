/*
 * Reads, writes and removes server-side draft image records in the draft_server_images table.
 * Inserts reuse a single adapter built in init, while the find and delete methods prepare a fresh
 * statement on each call and close it in finally. Writes run through performSuspending as writable
 * transactional work, whereas findImageRecord runs read-only outside a transaction. Rows are keyed
 * by draftGuid, so lookup and deletion by that value touch at most one row.
 */
package com.pridetix.geocaching.intro.database.drafts.images

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("Unused", "LocalVariableName")
class DraftServerImageDao_Impl(
    __db: RoomDatabase
) : DraftImageQueries {
    private val db: RoomDatabase

    private val __insertAdapterOfDraftServerImageEntity: EntityInsertAdapter<DraftServerImageEntity>

    init {
        db = __db
        this.__insertAdapterOfDraftServerImageEntity = object : EntityInsertAdapter<DraftServerImageEntity>() {
            // OR REPLACE overwrites any row with the same draftGuid, so inserting again for a
            // draft replaces its earlier server image record instead of failing on the key.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draft_server_images` (`draftGuid`,`parentDraftRefCode`,`imageGuid`,`name`,`description`,`url`) VALUES (?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: DraftServerImageEntity) {
                statement.bindText(1, entity.draftGuid)
                // Positions 1 to 6 follow the column order written in the INSERT text, and
                // parentDraftRefCode is non-null, so it is always bound as text.
                statement.bindText(2, entity.parentDraftRefCode)
                val _tmpImage: Image = entity.image
                statement.bindText(3, _tmpImage.imageGuid)
                statement.bindText(4, _tmpImage.name)
                val _tmpDescription: String? = _tmpImage.description
                // Description is the only nullable field and is bound as NULL when absent.
                if (_tmpDescription == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpDescription)
                }

                statement.bindText(6, _tmpImage.url)
            }
        }
    }

    override suspend fun insertImageRecord(entity: DraftServerImageEntity): Long {
        // Returns the rowid that insertAndReturnId reports for the written row.
        return performSuspending(db, false, true) { _connection ->
            __insertAdapterOfDraftServerImageEntity.insertAndReturnId(_connection, entity)
        }
    }

    override suspend fun findImageRecord(draftGuid: String): DraftServerImageEntity? {
        val _sql: String = "SELECT * FROM draft_server_images where draftGuid= ?"
        // The flags are the reverse of the write methods: read-only and run without a transaction.
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, draftGuid)
                // Positions are looked up by column name before stepping, so reading does not
                // depend on the column order of SELECT *, and a missing column throws instead of
                // misreading.
                val _columnIndexOfDraftGuid: Int = getColumnIndexOrThrow(_stmt, "draftGuid")
                val _columnIndexOfParentDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "parentDraftRefCode")
                val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _result: DraftServerImageEntity?
                if (_stmt.step()) {
                    val _tmpDraftGuid: String
                    _tmpDraftGuid = _stmt.getText(_columnIndexOfDraftGuid)
                    val _tmpParentDraftRefCode: String
                    _tmpParentDraftRefCode = _stmt.getText(_columnIndexOfParentDraftRefCode)
                    val _tmpImage: Image
                    val _tmpImageGuid: String
                    _tmpImageGuid = _stmt.getText(_columnIndexOfImageGuid)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }

                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    // The flat image columns are reassembled into the embedded Image, which is
                    // then wrapped together with the draft keys.
                    _tmpImage = Image(
                        imageGuid = _tmpImageGuid,
                        name = _tmpName,
                        description = _tmpDescription,
                        url = _tmpUrl,
                    )
                    _result = DraftServerImageEntity(
                        draftGuid = _tmpDraftGuid,
                        parentDraftRefCode = _tmpParentDraftRefCode,
                        image = _tmpImage,
                    )
                } else {
                    _result = null
                }

                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deleteByDraftGuid(draftGuid: String): Int {
        val _sql: String = "DELETE FROM draft_server_images where draftGuid= ?"
        return performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, draftGuid)
                _stmt.step()
                // Returns the number of rows the delete changed: 1 if a record existed for that
                // draftGuid, otherwise 0.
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
