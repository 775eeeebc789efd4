/*
 * Stores debug settings in their own shared preferences file: two lists of cache codes, several
 * on/off switches, and a campaign date with a time offset. Private SharedPreferences getters and
 * Editor putters tie each setting to its key and default. The public PrefsContextHolder extensions
 * wrap them in getSharedPrefs or editSharedPrefs on the holder's context, one key per call.
 * getEffectiveTimeMillis combines three of these reads to choose between a simulated campaign time
 * and the real clock.
 */
package app.prefs

import android.content.SharedPreferences
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every public getter and setter opens this one file, so the keys below must stay distinct.
 */
private const val DEBUG_PREFS_NAME = "DebugSharedPrefs.NAME"
private const val KEY_WORKING_CACHE_CODES_EU = "DebugSharedPrefs.KEY_WORKING_CACHE_CODES_EU"
private const val KEY_WORKING_CACHE_CODES_US = "DebugSharedPrefs.KEY_WORKING_CACHE_CODES_US"
private const val KEY_SHOW_CLOSE_CACHE_ALL_TYPES = "DebugSharedPrefs.KEY_SHOW_CLOSE_CACHE_ALL_TYPES"
private const val KEY_SHOW_MAP_DEBUG_STATS = "DebugSharedPrefs.KEY_SHOW_MAP_DEBUG_STATS"
private const val KEY_SHOW_TOU_ON_MAP_LOAD = "DebugSharedPrefs.KEY_SHOW_TOU_ON_MAP_LOAD"
private const val REJECT_SOUVS_KEY = "DebugSharedPrefs.REJECT_SOUVS"
private const val SHOW_EXP_FEATURES_AS_EMPTY = "DebugSharedPrefs.SHOW_EXP_FEATURES_AS_EMPTY"
private const val SHOW_MAP_MODE = "DebugSharedPrefs.SHOW_MAP_MODE"
/**
 * Holds an offset in milliseconds that is added to the parsed campaign date, not an absolute time.
 */
private const val CAMPAIGN_TIME_MILLIS_KEY = "DebugSharedPrefs.CAMPAIGN_TIME_IN_MILLIS"
private const val CAMPAIGN_SITE_DATE_KEY = "DebugSharedPrefs.CAMPAIGN_SITE_DATE"
private const val USE_CAMPAIGN_SITE_DATE_KEY = "DebugSharedPrefs.USE_CAMPAIGN_SITE_DATE"

// Fallback EU codes used when none have been saved.
private const val DEFAULT_WORKING_CACHE_CODES_EU =
        "GC1XW6G, GC8YH83, GC5WDKE, GC5RXRN, GC8V47V, GC2QYJJ, GC85AED, GC2Q0XD, GC6E5CA, GC3KX1A, GC8Q139, GC6A438, GC7TR6V, GC8BAFV, GC87BE7, GC1ZBT2, GC6DYZP, GC76GQY, GC8B45B, GC6T0BN, GC76QTW, GC34HRM, GC5ZD2M, GC5YBKE, GC8HN3G, GC8X9EQ, GC3QD19"

/**
 * The default applies only when the key is absent; a stored empty string splits into a single
 * empty entry instead.
 */
private val SharedPreferences.workingCacheCodesEu: List<String>
    get() {
        val raw = getString(KEY_WORKING_CACHE_CODES_EU, null)
                ?: DEFAULT_WORKING_CACHE_CODES_EU
        // Trimming lets the default's ", " separators and the bare "," written by
        // putWorkingCacheCodes parse alike, e.g. "A, B" gives [A, B].
        return raw.split(",").map { it.trim() }
    }

// Falls back to a fixed list of US codes when none have been saved.
private val SharedPreferences.workingCacheCodesUs: List<String>
    get() = getString(KEY_WORKING_CACHE_CODES_US, null)
            ?.split(",")
            ?.map { it.trim() }
            ?: listOf(
                    "GC2GQPE", "GC4M0MB", "GC5W6B5", "GC5PA7F", "GC2QBV4", "GC5VH4D", "GC1CPHE",
                    "GC6ZYTW", "GC98FAY", "GC8PKP4", "GC808YR", "GC3CZ3B", "GC75ZJR", "GC325E", "GC15EJ7", "GC8D49E",
                    "GCRGFW", "GC5HQ30", "GCKJ89", "GC34ZFB", "GC46JYT", "GC8QCVJ", "GC84WEW", "GC6802", "GC2C16W",
                    "GC3BZAX", "GC2F5MH", "GC15NKH", "GC803PH", "GC8ZBE8", "GC67ZZH", "GC5M97J", "GC6EC7", "GC4RQHN",
                    "GC4D4Q2", "GC90E1C", "GC1BKQG", "GC12CVX", "GC49TF4", "GC917TF", "GC93AQG", "GCW8YR", "GC371FV",
                    "GC32PBH", "GC90136", "GC2Q082", "GCKTFM", "GCV4HJ", "GCGD90", "GC3BH9Y", "GCWAN0", "GC3GY0T",
                    "GC8XDNY", "GC8NFP6", "GC590Z2", "GC80EE", "GC4KMJQ"
            )

/**
 * An unset date reads as empty, which parseDateMillis cannot parse.
 */
private val SharedPreferences.campaignSiteDate: String
    get() = getString(CAMPAIGN_SITE_DATE_KEY, "") ?: ""

/**
 * Each Boolean switch from here down reads false when its key was never written.
 */
private val SharedPreferences.rejectSouvs
    get() = getBoolean(REJECT_SOUVS_KEY, false)

private val SharedPreferences.showCloseCacheAllTypes
    get() = getBoolean(KEY_SHOW_CLOSE_CACHE_ALL_TYPES, false)

private val SharedPreferences.showExpFeaturesAsEmpty
    get() = getBoolean(SHOW_EXP_FEATURES_AS_EMPTY, false)

private val SharedPreferences.showMapDebugStats
    get() = getBoolean(KEY_SHOW_MAP_DEBUG_STATS, false)

private val SharedPreferences.showMapMode
    get() = getBoolean(SHOW_MAP_MODE, false)

private val SharedPreferences.showTouOnMapLoad
    get() = getBoolean(KEY_SHOW_TOU_ON_MAP_LOAD, false)

private val SharedPreferences.campaignTimeMillis
    get() = getLong(CAMPAIGN_TIME_MILLIS_KEY, 0L)

private val SharedPreferences.useCampaignSiteDate
    get() = getBoolean(USE_CAMPAIGN_SITE_DATE_KEY, false)

/**
 * Despite the generic name, this writes the EU key and pairs with setWorkingCacheCodes. Codes
 * survive the round trip unless they contain a comma.
 */
private fun SharedPreferences.Editor.putWorkingCacheCodes(
        list: List<String>
) = putString(KEY_WORKING_CACHE_CODES_EU, list.joinToString(","))

/**
 * Writes the US key. Until it is written, workingCacheCodesUs returns its built-in list.
 */
private fun SharedPreferences.Editor.putWorkingCacheCodesList(
        list: List<String>
) = putString(KEY_WORKING_CACHE_CODES_US, list.joinToString(","))

private fun SharedPreferences.Editor.putCampaignSiteDate(
        date: String
) = putString(CAMPAIGN_SITE_DATE_KEY, date)

private fun SharedPreferences.Editor.putRejectSouvs(value: Boolean) =
        putBoolean(REJECT_SOUVS_KEY, value)

private fun SharedPreferences.Editor.putShowCloseCacheAllTypes(value: Boolean) =
        putBoolean(KEY_SHOW_CLOSE_CACHE_ALL_TYPES, value)

private fun SharedPreferences.Editor.putShowExpFeaturesAsEmpty(value: Boolean) =
        putBoolean(SHOW_EXP_FEATURES_AS_EMPTY, value)

private fun SharedPreferences.Editor.putShowMapDebugStats(value: Boolean) =
        putBoolean(KEY_SHOW_MAP_DEBUG_STATS, value)

private fun SharedPreferences.Editor.putShowMapMode(value: Boolean) =
        putBoolean(SHOW_MAP_MODE, value)

private fun SharedPreferences.Editor.putShowTouOnMapLoad(value: Boolean) =
        putBoolean(KEY_SHOW_TOU_ON_MAP_LOAD, value)

private fun SharedPreferences.Editor.putCampaignTimeMillis(value: Long) =
        putLong(CAMPAIGN_TIME_MILLIS_KEY, value)

private fun SharedPreferences.Editor.putUseCampaignSiteDate(value: Boolean) =
        putBoolean(USE_CAMPAIGN_SITE_DATE_KEY, value)

/**
 * Each public getter evaluates one private getter with the opened SharedPreferences as receiver,
 * so every call reads one key on its own.
 */
fun PrefsContextHolder.getWorkingCacheCodesEu(): List<String> = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    workingCacheCodesEu
}

fun PrefsContextHolder.getWorkingCacheCodesUs(): List<String> = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    workingCacheCodesUs
}

fun PrefsContextHolder.getCampaignSiteDate(): String = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    campaignSiteDate
}

fun PrefsContextHolder.getRejectSouvs(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    rejectSouvs
}

fun PrefsContextHolder.getShowCloseCacheAllTypes(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    showCloseCacheAllTypes
}

fun PrefsContextHolder.getShowExpFeaturesAsEmpty(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    showExpFeaturesAsEmpty
}

fun PrefsContextHolder.getShowMapDebugStats(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    showMapDebugStats
}

fun PrefsContextHolder.getShowMapMode(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    showMapMode
}

fun PrefsContextHolder.getShowTouOnMapLoad(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    showTouOnMapLoad
}

fun PrefsContextHolder.getCampaignTimeMillis(): Long = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    campaignTimeMillis
}

fun PrefsContextHolder.getUseCampaignSiteDate(): Boolean = context.getSharedPrefs(DEBUG_PREFS_NAME) {
    useCampaignSiteDate
}

fun PrefsContextHolder.getEffectiveTimeMillis(): Long =
        if (getUseCampaignSiteDate()) getCampaignDateMillis() else System.currentTimeMillis()

/**
 * Adds the stored offset to local midnight of the stored date, e.g. an offset of 3600000 gives
 * 01:00 that day. If the date is unset or unparseable, the base is the current time, so the result
 * becomes now plus the offset.
 */
fun PrefsContextHolder.getCampaignDateMillis(): Long =
        parseDateMillis(getCampaignSiteDate()) + getCampaignTimeMillis()

// Falls back to the current time when the date cannot be parsed.
private fun PrefsContextHolder.parseDateMillis(dateString: String): Long {
    // A new formatter per call avoids sharing a SimpleDateFormat. No time zone is set, so parsing
    // uses the JVM default zone.
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val fallback = System.currentTimeMillis()
    // parse(String) throws ParseException instead of returning null, so !! only narrows the type;
    // a failure is printed and the fallback returned. Lenient parsing rolls a month of 13 over
    // rather than failing.
    return runCatching { format.parse(dateString)!!.time }
            .onFailure { it.printStackTrace() }
            .getOrDefault(fallback)
}

fun PrefsContextHolder.setWorkingCacheCodes(codes: List<String>) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putWorkingCacheCodes(codes) }

/**
 * Writes the US list, not a second EU list.
 */
fun PrefsContextHolder.setWorkingCacheCodesList(codes: List<String>) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putWorkingCacheCodesList(codes) }

fun PrefsContextHolder.setCampaignSiteDate(date: String) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putCampaignSiteDate(date) }

fun PrefsContextHolder.setRejectSouvs(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putRejectSouvs(value) }

fun PrefsContextHolder.setShowCloseCacheAllTypes(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putShowCloseCacheAllTypes(value) }

fun PrefsContextHolder.setShowExpFeaturesAsEmpty(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putShowExpFeaturesAsEmpty(value) }

fun PrefsContextHolder.setShowMapDebugStats(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putShowMapDebugStats(value) }

fun PrefsContextHolder.setShowMapMode(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putShowMapMode(value) }

fun PrefsContextHolder.setShowTouOnMapLoad(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putShowTouOnMapLoad(value) }

/**
 * Stores an offset added to the campaign date, not a timestamp.
 */
fun PrefsContextHolder.setCampaignTimeMillis(millis: Long) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putCampaignTimeMillis(millis) }

/**
 * When true, getEffectiveTimeMillis uses the campaign time instead of the real clock.
 */
fun PrefsContextHolder.setUseCampaignSiteDate(value: Boolean) =
        context.editSharedPrefs(DEBUG_PREFS_NAME) { putUseCampaignSiteDate(value) }
