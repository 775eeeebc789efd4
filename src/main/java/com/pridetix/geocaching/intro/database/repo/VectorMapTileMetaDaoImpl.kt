/*
 * Reads and writes VectorMapTileMeta rows through the RoomDatabase it is given. Each public method
 * wraps its SQL in a block and runs it with performBlocking, so the caller waits on its own
 * thread. Reads pass the read-only flag, and inserts and deletes ask for a transaction. The
 * tileType column holds the enum constant's name as text. __FileType_enumToString writes it and
 * __FileType_stringToEnum reads it back, so the two must change together.
 */
package com.pridetix.geocaching.intro.database.repo

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.utils.FileType
import kotlin.reflect.KClass

public class VectorMapTileMetaDaoImpl(
  __db: RoomDatabase,
) : CodeEntryStore {
  private val __db: RoomDatabase

  private val __insertAdapterOfVectorMapTileMeta: EntityInsertAdapter<VectorMapTileMeta>
  init {
    this.__db = __db
    this.__insertAdapterOfVectorMapTileMeta = object :
        EntityInsertAdapter<VectorMapTileMeta>() {
      // The table name is the class name because the entity sets none. A duplicate id aborts with
      // an exception, and an id of 0 becomes NULL, so SQLite picks the key.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `VectorMapTileMeta` (`listRef`,`mapFileName`,`tileType`,`id`) VALUES (?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: VectorMapTileMeta) {
        if (entity.listRef == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, entity.listRef)
        }
        if (entity.mapFileName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.mapFileName)
        }
        // Stores the enum by name, so FileType.Vector is written as "Vector".
        statement.bindText(3, __FileType_enumToString(entity.tileType))
        statement.bindLong(4, entity.id.toLong())
      }
    }
  }

  /**
   * Returns every row whose listRef equals refCode, in the order SQLite yields them; if nothing
   * matches, the list is empty.
   */
  public override fun getEntriesForCode(refCode: String): List<VectorMapTileMeta> {
    val closingBlock: Function1<SQLiteConnection, List<VectorMapTileMeta>> = { connection ->
      val _stmt: SQLiteStatement = connection.prepare("SELECT * from VectorMapTileMeta where listRef = ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, refCode)
        // Columns are looked up by name once, before stepping, so a missing column throws here
        // rather than partway through the read.
        val _columnIndexOfListRef: Int = getColumnIndexOrThrow(_stmt, "listRef")
        val _columnIndexOfMapFileName: Int = getColumnIndexOrThrow(_stmt, "mapFileName")
        val _columnIndexOfTileType: Int = getColumnIndexOrThrow(_stmt, "tileType")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<VectorMapTileMeta> = mutableListOf()
        // step returns false after the last row. Nullable text columns are checked with isNull
        // before getText.
        while (_stmt.step()) {
          val _item: VectorMapTileMeta
          val _tmpListRef: String?
          if (_stmt.isNull(_columnIndexOfListRef)) {
            _tmpListRef = null
          } else {
            _tmpListRef = _stmt.getText(_columnIndexOfListRef)
          }
          val _tmpMapFileName: String?
          if (_stmt.isNull(_columnIndexOfMapFileName)) {
            _tmpMapFileName = null
          } else {
            _tmpMapFileName = _stmt.getText(_columnIndexOfMapFileName)
          }
          val _tmpTileType: FileType
          // Text outside the six known names throws IllegalArgumentException, which ends the whole
          // read.
          _tmpTileType = __FileType_stringToEnum(_stmt.getText(_columnIndexOfTileType))
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          _item = VectorMapTileMeta(_tmpListRef,_tmpMapFileName,_tmpTileType,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    // The first flag marks the work read-only and the second asks for no transaction; the list the
    // block returns becomes the result.
    return performBlocking(__db, true, false, closingBlock)
  }

  /**
   * Inserts every given tile inside one transaction, so a duplicate id on any of them makes the
   * call throw.
   */
  public override fun insertAll(vararg tiles: VectorMapTileMeta) {
    val closingBlock: Function1<SQLiteConnection, Unit> = { connection ->
      __insertAdapterOfVectorMapTileMeta.insert(connection, tiles)
    }
    performBlocking(__db, false, true, closingBlock)
  }

  /**
   * Lists the mapFileName of every row, duplicates included, with no filter or order.
   */
  public override fun getAllMapFileNames(): List<String> {
    val closingBlock: Function1<SQLiteConnection, List<String>> = { connection ->
      val _stmt: SQLiteStatement = connection.prepare("SELECT mapFileName from VectorMapTileMeta")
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
    return performBlocking(__db, true, false, closingBlock)
  }

  /**
   * Removes every row whose listRef matches; a value with no rows leaves the table as it was and
   * raises nothing.
   */
  public override fun deleteForCode(listRef: String) {
    val closingBlock: Function1<SQLiteConnection, Unit> = { connection ->
      val _stmt: SQLiteStatement = connection.prepare("DELETE from VectorMapTileMeta where listRef = ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listRef)
        // A DELETE yields no rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    performBlocking(__db, false, true, closingBlock)
  }

  /**
   * Covers every FileType constant, and a new constant needs a branch here and a matching string
   * in __FileType_stringToEnum.
   */
  private fun __FileType_enumToString(_value: FileType): String {
    when (_value) {
      FileType.Fonts -> return "Fonts"
      FileType.PlanetVector -> return "PlanetVector"
      FileType.ContoursPlanet -> return "ContoursPlanet"
      FileType.Vector -> return "Vector"
      FileType.Styles -> return "Styles"
      FileType.Other -> return "Other"
    }
  }

  /**
   * Reverses __FileType_enumToString: "Styles" becomes FileType.Styles, while an unknown or
   * differently cased name such as "styles" throws.
   */
  private fun __FileType_stringToEnum(_value: String): FileType {
    when (_value) {
      "Fonts" -> return FileType.Fonts
      "PlanetVector" -> return FileType.PlanetVector
      "ContoursPlanet" -> return FileType.ContoursPlanet
      "Vector" -> return FileType.Vector
      "Styles" -> return FileType.Styles
      "Other" -> return FileType.Other
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: "
          + _value)
    }
  }

  public companion object {
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
