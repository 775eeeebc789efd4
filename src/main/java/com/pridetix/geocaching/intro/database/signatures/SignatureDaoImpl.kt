/*
 * Stores and fetches Signature rows in the signatures table through the given RoomDatabase. Every
 * method is a suspend function that hands a block to performSuspending. Reads use the read-only
 * flag, and writes run inside a transaction. Booleans are stored as 1 or 0, and any nonzero value
 * reads back as true.
 */
package com.pridetix.geocaching.intro.database.signatures

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class SignatureDaoImpl(
  __db: RoomDatabase,
) : SignatureDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSignature: EntityInsertAdapter<Signature>
  init {
    this.__db = __db
    this.__insertAdapterOfSignature = object : EntityInsertAdapter<Signature>() {
      // OR REPLACE means a signature whose id already exists overwrites that row instead of
      // failing; id 0 becomes NULL, so SQLite assigns a new key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `signatures` (`id`,`name`,`text`,`isDefault`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Signature) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.text)
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  /**
   * Updates the name, text and default flag of the row with this id; only that row changes, and an
   * id with no row changes nothing.
   */
  public override suspend fun saveSignature(
    id: Int,
    name: String,
    text: String,
    default: Boolean,
  ): Unit = performSuspending(__db, false, true) { connection ->
    val _stmt: SQLiteStatement = connection.prepare("UPDATE signatures SET name =?, isDefault = ?, text = ? WHERE id =?")
    try {
      var _argIndex: Int = 1
      // Bindings follow the placeholder order in the SQL (name, isDefault, text, id), not the
      // parameter order.
      _stmt.bindText(_argIndex, name)
      _argIndex = 2
      val _tmp: Int = if (default) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, text)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id.toLong())
      // A single step runs the UPDATE, which returns no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every signature sorted by name with case ignored, so "alpha" comes before "Beta"; an
   * empty table gives an empty list.
   */
  public override suspend fun getAllSignatures(): List<Signature> = performSuspending(__db, true,
      false) { connection ->
    val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM signatures ORDER BY name COLLATE NOCASE ASC")
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _result: MutableList<Signature> = mutableListOf()
      while (_stmt.step()) {
        val _item: Signature
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpText: String
        _tmpText = _stmt.getText(_columnIndexOfText)
        val _tmpIsDefault: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        _tmpIsDefault = _tmp != 0
        _item = Signature(_tmpId,_tmpName,_tmpText,_tmpIsDefault)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the row with this id; an unknown id deletes nothing and does not throw.
   */
  public override suspend fun deleteSignature(id: Int): Unit = performSuspending(__db, false, true) {
      connection ->
    val _stmt: SQLiteStatement = connection.prepare("DELETE FROM signatures WHERE id =?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Goes through the shared adapter, so a signature whose id already exists replaces the stored
   * row.
   */
  public override suspend fun insertSignature(signature: Signature): Unit = performSuspending(__db,
      false, true) { connection ->
    __insertAdapterOfSignature.insert(connection, signature)
  }

  /**
   * Returns the one row with this id; unlike the list query, a missing id is an error rather than
   * an empty result.
   */
  public override suspend fun getSignature(signatureId: Int): Signature = performSuspending(__db,
      true, false) { connection ->
    val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM signatures WHERE id= ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, signatureId.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _result: Signature
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpText: String
        _tmpText = _stmt.getText(_columnIndexOfText)
        val _tmpIsDefault: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        _tmpIsDefault = _tmp != 0
        _result = Signature(_tmpId,_tmpName,_tmpText,_tmpIsDefault)
      } else {
        // error throws IllegalStateException, so callers must pass an id that exists or catch the
        // exception.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.pridetix.geocaching.intro.database.signatures.Signature>.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
