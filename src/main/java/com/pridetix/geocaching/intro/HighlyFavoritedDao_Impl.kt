/*
 * Implements the DAO against a SQLiteConnection obtained through Room's perform helpers. Each
 * public method chooses read-only or writable, blocking or suspending access, and passes a private
 * helper that prepares, binds, steps and closes one statement. Booleans are stored as the integers
 * 1 and 0. insertCaches wraps the inherited delete-then-insert logic in a single suspending
 * transaction.
 */
package com.pridetix.geocaching.intro

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import kotlin.reflect.KClass

internal class HighlyFavoritedDao_Impl(
    db: RoomDatabase,
) : HighlyFavoritedDao() {
    private val db: RoomDatabase

    private val insertionAdapter: EntityInsertAdapter<HighlyFavorited>

    private val deleteAdapter: EntityDeleteOrUpdateAdapter<HighlyFavorited>

    private val updateAdapter: EntityDeleteOrUpdateAdapter<HighlyFavorited>


    init {
        this.db = db
        this.insertionAdapter = object : EntityInsertAdapter<HighlyFavorited>() {
            // OR IGNORE skips a row whose key already exists, so if a search lists the same cache
            // twice, the first flag is kept and insertAndReturnId gives -1 for the second.
            override fun createQuery(): String = "INSERT OR IGNORE INTO `highly_favorited` (`refCode`,`isHighlyFavorited`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: HighlyFavorited) {
                statement.bindText(1, entity.refCode)
                // SQLite has no boolean column type, so true binds as 1 and false as 0.
                val tmp: Int = if (entity.isHighlyFavorited) 1 else 0
                statement.bindLong(2, tmp.toLong())
            }
        }
        this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<HighlyFavorited>() {
            override fun createQuery(): String = "DELETE FROM `highly_favorited` WHERE `refCode` = ?"

            override fun bind(statement: SQLiteStatement, entity: HighlyFavorited) {
                statement.bindText(1, entity.refCode)
            }
        }
        this.updateAdapter = object : EntityDeleteOrUpdateAdapter<HighlyFavorited>() {
            // OR ABORT makes a constraint violation abort this statement and raise an error.
            override fun createQuery(): String = "UPDATE OR ABORT `highly_favorited` SET `refCode` = ?,`isHighlyFavorited` = ? WHERE `refCode` = ?"

            override fun bind(statement: SQLiteStatement, entity: HighlyFavorited) {
                statement.bindText(1, entity.refCode)
                val tmp: Int = if (entity.isHighlyFavorited) 1 else 0
                statement.bindLong(2, tmp.toLong())
                // The third placeholder is the WHERE key, so the entity's refCode both selects the
                // row and is written back unchanged.
                statement.bindText(3, entity.refCode)
            }
        }
    }

    /**
     * The flags false and true request a writable connection and run the delete inside a
     * transaction.
     */
    override suspend fun deleteAll(): Unit = performSuspending(
        db,
        false,
        true
    ) { _connection: SQLiteConnection ->
        val _sql: String = "DELETE FROM highly_favorited"
        executeDeleteAll(_sql, _connection)
    }

    override fun getRefCodes(): List<String> {
        val _sql: String = "SELECT refCode from highly_favorited where isHighlyFavorited"
        // The flags true and false request a read-only connection with no transaction, and the
        // calling thread blocks until the list is built.
        return performBlocking(
            db,
            true,
            false
        ) { _connection: SQLiteConnection -> queryRefCodes(_sql, _connection) }
    }

    override fun isHighlyFavorited(refCode: String): Boolean? {
        val _sql: String =
            "SELECT isHighlyFavorited FROM highly_favorited WHERE refCode = ?"
        return performBlocking(
            db,
            true,
            false
        ) { _connection: SQLiteConnection -> queryIsHighlyFavorited(_sql, refCode, _connection) }
    }

    override suspend fun insertCaches(model: GeocacheSearchModel) {
        // The inherited deleteAll and insert calls all run inside this transaction, so the table
        // never shows a half-replaced state.
        performInTransactionSuspending(
            db,
            { super.insertCaches(model) })
    }

    /**
     * Returns the new row id, or -1 when OR IGNORE skipped the row.
     */
    override suspend fun insert(entity: HighlyFavorited): Long = performSuspending(
        db,
        false,
        true
    ) { _connection: SQLiteConnection ->
        insertEntity(entity, _connection)
    }

    override suspend fun update(entity: HighlyFavorited): Unit = performSuspending(
        db,
        false,
        true
    ) { _connection: SQLiteConnection ->
        updateEntity(entity, _connection)
    }

    private fun executeDeleteAll(_sql: String, _connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // A DELETE produces no result rows, so a single step runs it to completion.
            _stmt.step()
        } finally {
            // Closing in finally releases the statement even when step throws.
            _stmt.close()
        }
    }

    private fun queryRefCodes(_sql: String, _connection: SQLiteConnection): List<String> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: MutableList<String> = ArrayList<String>()
            // step returns false after the last row, so an empty table gives an empty list.
            while (_stmt.step()) {
                val _item: String = _stmt.getText(0)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun queryIsHighlyFavorited(
        _sql: String,
        refCode: String,
        _connection: SQLiteConnection,
    ): Boolean? {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Placeholders are numbered from 1, matching the single ? in the query.
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, refCode)
            val _result: Boolean?
            if (_stmt.step()) {
                val _tmp: Int?
                if (_stmt.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(0).toInt()
                }
                val _tmpTemp: Int? = _tmp
                if (_tmpTemp == null) {
                    _result = null
                } else {
                    // Any nonzero value reads as true, for example 1 gives true and 0 gives false.
                    _result = _tmpTemp != 0
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun insertEntity(entity: HighlyFavorited, _connection: SQLiteConnection): Long =
        insertionAdapter.insertAndReturnId(_connection, entity)

    private fun updateEntity(entity: HighlyFavorited, _connection: SQLiteConnection) {
        // handle binds and runs the UPDATE for this one entity.
        updateAdapter.handle(_connection, entity)
    }

    companion object {
        /**
         * Empty because the columns hold only text and integers, which need no converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

    }
}
