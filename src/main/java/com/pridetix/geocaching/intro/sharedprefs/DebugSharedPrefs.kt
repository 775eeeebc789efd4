/*
 * Stores debug-menu switches and overrides as extension functions on DebugSharedPrefs. Each
 * function reads or writes one key of the single "DebugSharedPrefs.NAME" preferences file through
 * the getSharedPrefs and editSharedPrefs helpers. Boolean getters default to false, the time
 * offset to 0 and date strings to an empty string, so an untouched file leaves every override off.
 * Each campaign clock combines a use-flag, a stored yyyy-MM-dd date and a stored millisecond
 * offset: with the flag on, the date is parsed to its start of day and the offset is added, and
 * with it off the real clock is used. Both campaigns read and write the same offset key.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import java.text.SimpleDateFormat
import java.util.Locale

/** The debug-menu switches, kept in the "DebugSharedPrefs.NAME" preferences. */
interface DebugSharedPrefs : SharedPrefsContextProvider

/**
 * The reject flags are only stored here; the matching getters return false until a setter has
 * written true.
 */
fun DebugSharedPrefs.setRejectAnimalsNotifications(value: Boolean) = context.editSharedPrefs("DebugSharedPrefs.NAME") {
    putBoolean("DebugSharedPrefs.REJECT_ANIMALS", value)
}

fun DebugSharedPrefs.setRejectSignalsLabNotifications(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.REJECT_SIGNALS_LAB", value)
    }

fun DebugSharedPrefs.setRejectSouvenirNotifications(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.REJECT_SOUVS", value)
    }

fun DebugSharedPrefs.setShowCloseToCacheForAllTypes(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.KEY_SHOW_CLOSE_CACHE_ALL_TYPES", value)
    }

fun DebugSharedPrefs.setShowExperimentalFeaturesAsEmpty(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.SHOW_EXP_FEATURES_AS_EMPTY", value)
    }

fun DebugSharedPrefs.setShowMapDebugStatsSharedPref(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.KEY_SHOW_MAP_DEBUG_STATS", value)
    }

fun DebugSharedPrefs.setShowMapModeSharedPref(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.SHOW_MAP_MODE", value)
    }

fun DebugSharedPrefs.setShowTouUpdateSharedPref(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.KEY_SHOW_TOU_ON_MAP_LOAD", value)
    }

/**
 * Writes the same key as setDigitalTreasureCampaignTimeInMillisSharedPref, so an offset set here
 * also moves the digital treasure debug clock, and the other way round.
 */
fun DebugSharedPrefs.setTimeOfDayInMillisSharedPref(value: Long) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putLong("DebugSharedPrefs.CAMPAIGN_TIME_IN_MILLIS", value)
    }

fun DebugSharedPrefs.setUseDigitalTreasureCampaignDebugDateSharedPref(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.USE_DIGITAL_TREASURE_CAMPAIGN_DEBUG_DATE", value)
    }

fun DebugSharedPrefs.setUseMarketingCampaignDebugTime(value: Boolean) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putBoolean("DebugSharedPrefs.USE_CAMPAIGN_SITE_DATE", value)
    }

/**
 * Returns the campaign "now". With the debug flag off this is plain wall-clock time, so callers
 * need no separate check of the flag.
 */
fun DebugSharedPrefs.getDigitalTreasureCampaignTime(): Long {
    return if (getUseDigitalTreasureCampaignDebugDateSharedPref()) {
        getDigitalTreasureCampaignDebugTimeMillis()
    } else {
        System.currentTimeMillis()
    }
}

fun DebugSharedPrefs.getMarketingCampaignTime(): Long {
    return if (getUseMarketingCampaignDebugTime()) {
        getMarketingCampaignDebugTimeMillis()
    } else {
        System.currentTimeMillis()
    }
}

/**
 * Example: a stored date parsed to midnight plus an offset of 3,600,000 gives one hour past
 * midnight of that day. If the date is empty or unreadable, the base becomes the current time, so
 * the result is now plus the offset rather than an exception.
 */
fun DebugSharedPrefs.getDigitalTreasureCampaignDebugTimeMillis(): Long {
    return parseDateMillis(getDigitalTreasureCampaignDateSharedPref()) +
        getDigitalTreasureCampaignTimeInMillisSharedPref()
}

// Falls back to the current time when the date can't be parsed.
private fun DebugSharedPrefs.parseDateMillis(date: String): Long {
    // A new formatter is built on each call and parses in the default time zone, so the same date
    // string gives different millisecond values in different zones. Parsing is lenient by default,
    // so out-of-range fields such as month 13 roll into the next year instead of being rejected.
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // parse throws ParseException for text it cannot read, such as the empty default string;
    // runCatching turns that into the current-time fallback after the stack trace is printed.
    return runCatching { sdf.parse(date)!!.time }
        .onFailure { it.printStackTrace() }
        .getOrDefault(System.currentTimeMillis())
}

fun DebugSharedPrefs.getDigitalTreasureCampaignDateSharedPref(): String =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        // The elvis covers a null stored value, keeping the return type non-null.
        getString("DebugSharedPrefs.DIGITAL_TREASURE_CAMPAIGN_DEBUG_DATE", "") ?: ""
    }

fun DebugSharedPrefs.getDigitalTreasureCampaignTimeInMillisSharedPref(): Long =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getLong("DebugSharedPrefs.CAMPAIGN_TIME_IN_MILLIS", 0)
    }

/**
 * When nothing is stored, the built-in comma-separated text is used. Either way the text is split
 * on commas and trimmed, so spaces after commas are dropped. A stored empty string gives a list
 * with one empty entry, not the built-in list.
 */
fun DebugSharedPrefs.getLoggableEuroCodes() =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getString("DebugSharedPrefs.KEY_WORKING_CACHE_CODES_EU", null)
            ?: ("GC1XW6G, GC8YH83, GC5WDKE, GC5RXRN, GC8V47V, GC2QYJJ, GC85AED, GC2Q0XD, GC6E5CA, GC3KX1A, " +
            "GC8Q139, GC6A438, GC7TR6V, GC8BAFV, GC87BE7, GC1ZBT2, GC6DYZP, GC76GQY, GC8B45B, GC6T0BN, " +
            "GC76QTW, GC34HRM, GC5ZD2M, GC5YBKE, GC8HN3G, GC8X9EQ, GC3QD19")
    }.split(",").map { it.trim() }

fun DebugSharedPrefs.getLoggableUSCodes() =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        // Unlike the Euro variant, the split and trim apply only to a stored value, because the
        // fallback is already a list. An empty stored string again gives one empty entry.
        getString("DebugSharedPrefs.KEY_WORKING_CACHE_CODES_US", null)?.split(",")?.map { code ->
            code.trim()
        } ?: listOf(
            "GC2GQPE", "GC4M0MB", "GC5W6B5", "GC5PA7F", "GC2QBV4", "GC5VH4D", "GC1CPHE", "GC6ZYTW", "GC98FAY",
            "GC8PKP4", "GC808YR", "GC3CZ3B", "GC75ZJR", "GC325E", "GC15EJ7", "GC8D49E", "GCRGFW", "GC5HQ30",
            "GCKJ89", "GC34ZFB", "GC46JYT", "GC8QCVJ", "GC84WEW", "GC6802", "GC2C16W", "GC3BZAX", "GC2F5MH",
            "GC15NKH", "GC803PH", "GC8ZBE8", "GC67ZZH", "GC5M97J", "GC6EC7", "GC4RQHN", "GC4D4Q2", "GC90E1C",
            "GC1BKQG", "GC12CVX", "GC49TF4", "GC917TF", "GC93AQG", "GCW8YR", "GC371FV", "GC32PBH", "GC90136",
            "GC2Q082", "GCKTFM", "GCV4HJ", "GCGD90", "GC3BH9Y", "GCWAN0", "GC3GY0T", "GC8XDNY", "GC8NFP6", "GC590Z2",
            "GC80EE", "GC4KMJQ"
        )
    }

fun DebugSharedPrefs.getMarketingCampaignDebugTimeString() =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getString("DebugSharedPrefs.CAMPAIGN_SITE_DATE", "") ?: ""
    }

/**
 * Getters like this one return false when the key has never been written.
 */
fun DebugSharedPrefs.getRejectAnimalsNotifications() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.REJECT_ANIMALS", false)
}

fun DebugSharedPrefs.getRejectSignalsLabNotifications() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.REJECT_SIGNALS_LAB", false)
}

fun DebugSharedPrefs.getRejectSouvenirNotifications() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.REJECT_SOUVS", false)
}

fun DebugSharedPrefs.getShowCloseToCacheForAllTypes() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.KEY_SHOW_CLOSE_CACHE_ALL_TYPES", false)
}

fun DebugSharedPrefs.getShowExperimentalFeaturesAsEmpty() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.SHOW_EXP_FEATURES_AS_EMPTY", false)
}

fun DebugSharedPrefs.getShowMapDebugStatsSharedPref() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.KEY_SHOW_MAP_DEBUG_STATS", false)
}

fun DebugSharedPrefs.getShowMapModeSharedPref() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.SHOW_MAP_MODE", false)
}

fun DebugSharedPrefs.getShowTouUpdateSharedPref() = context.getSharedPrefs("DebugSharedPrefs.NAME") {
    getBoolean("DebugSharedPrefs.KEY_SHOW_TOU_ON_MAP_LOAD", false)
}

/**
 * Reads the same key as getDigitalTreasureCampaignTimeInMillisSharedPref. A value of 0 puts the
 * debug clock at the start of the stored day.
 */
fun DebugSharedPrefs.getTimeOfDayInMillisSharedPref(): Long =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getLong("DebugSharedPrefs.CAMPAIGN_TIME_IN_MILLIS", 0)
    }

fun DebugSharedPrefs.getUseDigitalTreasureCampaignDebugDateSharedPref() =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getBoolean("DebugSharedPrefs.USE_DIGITAL_TREASURE_CAMPAIGN_DEBUG_DATE", false)
    }

fun DebugSharedPrefs.getUseMarketingCampaignDebugTime() =
    context.getSharedPrefs("DebugSharedPrefs.NAME") {
        getBoolean("DebugSharedPrefs.USE_CAMPAIGN_SITE_DATE", false)
    }

/**
 * Mirrors getDigitalTreasureCampaignDebugTimeMillis but takes its date from the CAMPAIGN_SITE_DATE
 * key, while sharing that function's time-of-day offset.
 */
fun DebugSharedPrefs.getMarketingCampaignDebugTimeMillis(): Long {
    return parseDateMillis(getMarketingCampaignDebugTimeString()) + getTimeOfDayInMillisSharedPref()
}

/**
 * The string is stored as given. It is only checked when read back through parseDateMillis, where
 * an unreadable value falls back to the current time.
 */
fun DebugSharedPrefs.setDigitalTreasureCampaignDateSharedPref(date: String) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putString("DebugSharedPrefs.DIGITAL_TREASURE_CAMPAIGN_DEBUG_DATE", date)
    }

fun DebugSharedPrefs.setDigitalTreasureCampaignTimeInMillisSharedPref(value: Long) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putLong("DebugSharedPrefs.CAMPAIGN_TIME_IN_MILLIS", value)
    }

/**
 * Joins with a bare comma, and getLoggableEuroCodes splits on commas and trims, so codes
 * round-trip unless a code itself contains a comma. Saving an empty list stores an empty string,
 * which reads back as a single empty code.
 */
fun DebugSharedPrefs.setLoggableEuroCodes(codes: List<String>) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putString("DebugSharedPrefs.KEY_WORKING_CACHE_CODES_EU", codes.joinToString(","))
    }

/**
 * Uses the same storage format as the Euro codes under the US key and is read back by
 * getLoggableUSCodes.
 */
fun DebugSharedPrefs.setLoggableUSCodes(codes: List<String>) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putString("DebugSharedPrefs.KEY_WORKING_CACHE_CODES_US", codes.joinToString(","))
    }

/**
 * Sets the date half of the marketing debug clock; getMarketingCampaignTime only uses it while the
 * USE_CAMPAIGN_SITE_DATE flag is true.
 */
fun DebugSharedPrefs.setMarketingCampaignDebugTimeString(date: String) =
    context.editSharedPrefs("DebugSharedPrefs.NAME") {
        putString("DebugSharedPrefs.CAMPAIGN_SITE_DATE", date)
    }
