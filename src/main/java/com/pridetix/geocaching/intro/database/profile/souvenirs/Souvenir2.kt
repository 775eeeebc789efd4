/*
 * Holds one row of the Room table souvenirs, keyed by id. equals and hashCode cover all six
 * columns, so two instances read from the database compare equal only when every column matches.
 */
package com.pridetix.geocaching.intro.database.profile.souvenirs

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "souvenirs",
)
class Souvenir2 {
    /**
     * This is the primary key. The DAO's delete and update find their row by this value alone.
     */
    @PrimaryKey
    val id: Int

    /**
     * This value may be null. The DAO binds SQL NULL for it and reads NULL back as null.
     */
    val discoveredUtc: String?

    val imagePath: String?

    val guid: String

    val thumbPath: String

    val title: String

    constructor(
        id: Int,
        discoveredUtc: String?,
        imagePath: String?,
        guid: String,
        thumbPath: String,
        title: String,
    ) {
        this.id = id
        this.discoveredUtc = discoveredUtc
        this.imagePath = imagePath
        this.guid = guid
        this.thumbPath = thumbPath
        this.title = title
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Souvenir2) return false
        if (id != other.id) return false
        if (discoveredUtc != other.discoveredUtc) return false
        if (imagePath != other.imagePath) return false
        if (guid != other.guid) return false
        if (thumbPath != other.thumbPath) return false
        if (title != other.title) return false
        return true
    }
    /**
     * Each field is folded in with the usual multiplier of 31. Null fields add 0, so a null
     * discoveredUtc and a null imagePath still give a stable hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (discoveredUtc?.hashCode() ?: 0)
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + guid.hashCode()
        result = 31 * result + thumbPath.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
    override fun toString(): String {
        return "SouvenirItem(id=$id, discoveredUtc=$discoveredUtc, imagePath=$imagePath, guid=$guid, thumbPath=$thumbPath, title=$title)"
    }

    companion object
}
