/*
 * Maps one vectorMapPoint row: an optional refCode and listRef, a latitude/longitude pair, and an
 * id that is generated on insert when left at 0.
 */
package com.pridetix.geocaching.intro.database.repo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vectorMapPoint")
public data class VectorMapPointEntity(
  public val refCode: String? = null,
  public val latitude: Double = 0.0,
  public val longitude: Double = 0.0,
  public val listRef: String? = null,
  @PrimaryKey(autoGenerate = true)
  public val id: Int = 0,
) {
  public companion object
}
