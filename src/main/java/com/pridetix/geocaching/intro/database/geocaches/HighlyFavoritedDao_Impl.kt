/*
 * Runs the highly_favorited queries against a RoomDatabase by preparing SQLite statements, binding
 * parameters by position and reading columns by index. Booleans are stored as integers, with true
 * written as 1 and false as 0, and any nonzero value reads back as true. Reads block the calling
 * thread on a read-only connection. Writes suspend, and insertCaches wraps the inherited
 * delete-then-insert sequence in a single transaction.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import kotlin.reflect.KClass

@Suppress("ClassName", "RedundantSuppression")
public class HighlyFavoritedDao_Impl(
    private val __db: RoomDatabase,
) : HighlyFavoritedDao() {
    /**
     * OR IGNORE skips a row that would break a uniqueness constraint instead of throwing, so when
     * refCode conflicts, the row written first is kept.
     */
    private val __insertAdapterOfHighlyFavoritedCaches: EntityInsertAdapter<HighlyFavoritedCaches> =
            object : EntityInsertAdapter<HighlyFavoritedCaches>() {
        protected override fun createQuery(): String = "INSERT OR IGNORE INTO `highly_favorited` (`refCode`,`isHighlyFavorited`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: HighlyFavoritedCaches) {
            statement.bindText(1, entity.refCode)
            val _tmp: Int = if (entity.isHighlyFavorited) 1 else 0
            statement.bindLong(2, _tmp.toLong())
        }
    }

    private val __deleteAdapterOfHighlyFavoritedCaches: EntityDeleteOrUpdateAdapter<HighlyFavoritedCaches> =
            object : EntityDeleteOrUpdateAdapter<HighlyFavoritedCaches>() {
        protected override fun createQuery(): String = "DELETE FROM `highly_favorited` WHERE `refCode` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: HighlyFavoritedCaches) {
            statement.bindText(1, entity.refCode)
        }
    }

    /**
     * refCode is bound twice, once as the new value and once as the WHERE match. An update can
     * therefore change only the flag and never moves a row to a different code. OR ABORT makes a
     * constraint failure throw.
     */
    private val __updateAdapterOfHighlyFavoritedCaches: EntityDeleteOrUpdateAdapter<HighlyFavoritedCaches> =
            object : EntityDeleteOrUpdateAdapter<HighlyFavoritedCaches>() {
        protected override fun createQuery(): String = "UPDATE OR ABORT `highly_favorited` SET `refCode` = ?,`isHighlyFavorited` = ? WHERE `refCode` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: HighlyFavoritedCaches) {
            statement.bindText(1, entity.refCode)
            val _tmp: Int = if (entity.isHighlyFavorited) 1 else 0
            statement.bindLong(2, _tmp.toLong())
            statement.bindText(3, entity.refCode)
        }
    }

    public override fun isHighlyFavorited(refCode: String): Boolean? {
        val _sql: String = "SELECT isHighlyFavorited FROM highly_favorited WHERE refCode = ?"
        // Opens a read-only connection outside a transaction and blocks until the lookup finishes.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
                    val _tmpResult: Boolean?
                    if (_tmp == null) {
                        _tmpResult = null
                    } else {
                        _tmpResult = _tmp != 0
                    }
                    _result = _tmpResult
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs as a write inside a transaction, so the table is either fully cleared or left
     * untouched.
     */
    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM highly_favorited"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.step()
        }
    }

    public override fun getRefCodes(): List<String> {
        // A bare column in WHERE is true for any nonzero value, so rows stored as 1 qualify and
        // rows stored as 0 are skipped. An empty table yields an empty list.
        val _sql: String = "SELECT refCode from highly_favorited where isHighlyFavorited"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the inherited body inside one transaction, so deleteAll and every insert commit
     * together. If any insert throws, the delete is rolled back and the old rows remain.
     */
    public override suspend fun insertCaches(model: GeocacheSearchModel): Unit = performInTransactionSuspending(__db) {
        super@HighlyFavoritedDao_Impl.insertCaches(model)
    }

    /**
     * Returns the id reported by insertAndReturnId for the attempted row.
     */
    public override suspend fun insert(entity: HighlyFavoritedCaches): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfHighlyFavoritedCaches.insertAndReturnId(_connection, entity)
    }

    public override suspend fun delete(entity: HighlyFavoritedCaches): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfHighlyFavoritedCaches.handle(_connection, entity)
    }

    public override suspend fun update(entity: HighlyFavoritedCaches): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfHighlyFavoritedCaches.handle(_connection, entity)
    }

    public companion object {
        /**
         * Booleans are bound as integers directly, so no type converters are required.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
