/*
 * Maps one VectorMapTileMeta row that ties a listRef to a map file name and a tile type; an id of
 * 0 gets a generated key.
 */
package com.pridetix.geocaching.intro.database.repo

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.network.utils.FileType

@Entity
public data class VectorMapTileMeta(
  public val listRef: String? = null,
  public val mapFileName: String? = null,
  public val tileType: FileType,
  @PrimaryKey(autoGenerate = true)
  public val id: Int = 0,
)
