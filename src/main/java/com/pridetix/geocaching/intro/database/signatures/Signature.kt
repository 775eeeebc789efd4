/*
 * Maps one signatures row: a name, a text body and a default flag, with an id that is generated on
 * insert when left at 0.
 */
package com.pridetix.geocaching.intro.database.signatures

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "signatures")
public data class Signature(
  @PrimaryKey(autoGenerate = true)
  public val id: Int = 0,
  public val name: String = "",
  public val text: String = "",
  public val isDefault: Boolean = false,
) {
  public companion object
}
