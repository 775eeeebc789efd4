/*
 * Builds an insert adapter that writes VectorMapPointEntity rows into the vectorMapPoint table of
 * the given RoomDatabase. The class keeps the database and the adapter as private fields.
 */
package com.pridetix.geocaching.intro.database.repo

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class VectorMapPointDaoImpl(
  __db: RoomDatabase,
) : RepoMarker {
  private val __db: RoomDatabase

  private val __insertAdapterOfVectorMapPointEntity: EntityInsertAdapter<VectorMapPointEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfVectorMapPointEntity = object :
        EntityInsertAdapter<VectorMapPointEntity>() {
      // OR ABORT makes an insert with an existing id throw. nullif turns an id of 0 into NULL, so
      // SQLite assigns a fresh key.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `vectorMapPoint` (`refCode`,`latitude`,`longitude`,`listRef`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: VectorMapPointEntity) {
        if (entity.refCode == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, entity.refCode)
        }
        statement.bindDouble(2, entity.latitude)
        statement.bindDouble(3, entity.longitude)
        if (entity.listRef == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.listRef)
        }
        // This binds the fifth placeholder, the nullif one: id 0 inserts with a generated key, and
        // id 12 inserts as 12.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  public companion object {
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
