/*
 * Room type converters that map columns this database cannot store directly: enums become their
 * integer ids, dates become UTC ISO strings, and log image lists become JSON text through Gson.
 * Each write converter has a read partner that must reverse it, so a stored value reads back as
 * the same object.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

class DatabaseConverters {
    @TypeConverter
    fun cacheSizeToId(cacheSize: CacheSize) = cacheSize.id

    @TypeConverter
    fun cacheTypeToId(cacheType: CacheType) = cacheType.id

    @TypeConverter
    fun dateToString(value: Date?): String? = value?.formatIsoUtc()

    @TypeConverter
    fun stringToDate(value: String?): Date? = value?.parseUtcDateTime()

    @TypeConverter
    fun imagesToJson(value: List<GeocacheLog.GeocacheLogImage>): String = Gson().toJson(value)

    @TypeConverter
    fun cacheSizeFromId(value: Int) = CacheSize.entries.first { it.id == value }

    @TypeConverter
    fun cacheTypeFromId(value: Int) = CacheType.entries.first { it.id == value }

    @TypeConverter
    fun logTypeFromId(value: Int) = LogType.fromId(value)

    @TypeConverter
    fun logTypeToId(value: LogType) = value.id

    @TypeConverter
    fun imagesFromJson(jsonString: String): List<GeocacheLog.GeocacheLogImage> {
        // Parsing into an array class gives Gson a concrete element type without a TypeToken;
        // toList then returns the List Room expects.
        return Gson().fromJson(jsonString, Array<GeocacheLog.GeocacheLogImage>::class.java).toList()
    }

    companion object
}
