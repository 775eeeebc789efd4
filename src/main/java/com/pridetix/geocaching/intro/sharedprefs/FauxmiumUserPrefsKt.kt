package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.UrlUtil
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import java.util.Calendar
import java.util.Date

/**
 * True when timeMillis is later than this moment minus three days, so a future timestamp also
 * counts. Example: now is 2 March 10:00, cutoff is 27 February 10:00.
 */
private fun isWithinLastThreeDays(
    timeMillis: Long,
) = with(Calendar.getInstance()){
    val targetDate = UrlUtil.toCalendar(Date(timeMillis))
    add(Calendar.DAY_OF_MONTH, -3)
    return@with time.before(targetDate.time)
}


private const val FAUXMIUM_PREFS_NAME = "com.welviro.intro.sharedprefs.fauxmiumuserprefs"
private const val KEY_ENABLED = "fauxmiumEnabledOn"

var FauxmiumUserPrefs.fauxmiumEnabled: Boolean
    get() = prefContext.getSharedPrefs(FAUXMIUM_PREFS_NAME){
        val enabledMillis = getLong(KEY_ENABLED, 0L)
        //Enabled only if enabledMillis is set and lies within the last three days
        return@getSharedPrefs (enabledMillis != 0L)
                && isWithinLastThreeDays(enabledMillis)
    }
    /**
     * To set a True value, set it to System Time. Otherwise set it to 0
     */
    set(isActive) {
        prefContext.editSharedPrefs(FAUXMIUM_PREFS_NAME){
            // The enabling time is stored rather than a flag, so the getter reports false three
            // days later. 0 is the "off" value the getter checks.
            putLong(KEY_ENABLED, if (isActive) System.currentTimeMillis() else 0)
        }
    }
