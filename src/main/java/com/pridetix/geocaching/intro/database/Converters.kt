/*
 * Converts Room column values to and from app types. Cache sizes, cache types and log types are
 * stored as their integer id, and dates are stored as UTC text through the shared format and parse
 * helpers. Each pair of converters must agree on the same id so that stored values read back
 * correctly.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.TypeConverter
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.util.formatUtcDateTime
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

class Converters {
    @TypeConverter
    fun cacheSizeToInt(cacheSize: CacheSize): Int {
        return cacheSize.id
    }

    @TypeConverter
    fun cacheTypeToInt(cacheType: CacheType): Int {
        return cacheType.id
    }

    @TypeConverter
    fun dateToString(date: Date?): String? {
        // A null date stays null, so the column holds NULL rather than text.
        return date?.let {
            it.formatUtcDateTime()
        }
    }

    @TypeConverter
    fun stringToDate(value: String?): Date? {
        // Null text reads back as a null Date, mirroring dateToString.
        return value?.let { value.parseUtcDateTime() }
    }

    @TypeConverter
    fun intToCacheSize(intValue: Int): CacheSize {
        // first throws NoSuchElementException when no id matches, so an unknown stored int fails
        // the whole read.
        return CacheSize.values().first { it.id == intValue }
    }

    @TypeConverter
    fun intToCacheType(intValue: Int): CacheType {
        return CacheType.values().first { it.id == intValue }
    }

    @TypeConverter
    fun intToLogType(intValue: Int): LogType {
        // Lookup of ids is left to LogType.fromId rather than done with first, as above.
        return LogType.fromId(intValue)
    }

    @TypeConverter
    fun logTypeToInt(logType: LogType): Int {
        return logType.id
    }

    companion object
}
