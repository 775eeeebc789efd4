/*
 * Encodes and decodes lists of flagged values as comma-separated id:flag strings for
 * SharedPreferences, and builds display labels from the enabled entries. It also wraps
 * SharedPreferences reads and writes in private-mode namespaces. toPrefString and parseCheckedMap
 * form the round trip, and doubles are stored as their raw long bits.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.geocachefilter.CacheTypeIcon

fun <T> List<FlaggedValue<T>>.setAllChecked(checked: Boolean = false) = map { it.copy(enabled = checked) }

/**
 * Example: id 3 enabled and id 5 disabled give "3:1,5:0".
 */
fun <T> List<FlaggedValue<T>>.toPrefString(getPrefId: T.() -> Int) = joinToString(",") {
    "${getPrefId(it.value)}:${if (it.enabled) "1" else "0"}"
}

fun <T> List<FlaggedValue<T>>.noneChecked() = isEmpty() || find { it.enabled } == null

fun <T> List<FlaggedValue<T>>.filterChecked() = if (find { it.enabled } != null) {
    filter { it.enabled }
} else {
    null
}

fun <T> List<T>.nullIfEmpty() =
        if (isEmpty()) {
            null
        } else {
            this
        }

fun <T> List<FlaggedValue<T>>.joinCheckedLabels(context: Context, fetchResourceIdForPref: T.() -> Int) =
        if (find { it.enabled } != null) {
            filter { it.enabled }
                    .joinToString {
                        context.getString(it.value.fetchResourceIdForPref())
                    }
        } else {
            ""
        }

/**
 * Returns "" when every entry is enabled or the list is empty. Otherwise it lists only the enabled
 * labels, so [A on, B off] gives "A".
 */
fun <T> List<FlaggedValue<T>>.joinCheckedLabelsByPref(context: Context, fetchResourceIdForPref: T.() -> Int) =
        if (find { !it.enabled } != null) {
            filter { it.enabled }
                    .joinToString {
                        context.getString(it.value.fetchResourceIdForPref())
                    }
        } else {
            ""
        }

fun List<FlaggedValue<CacheTypeIcon>>.joinCheckedFilterLabels(context: Context) =
        if (find { !it.enabled } != null) {
            filter { it.enabled }
                    .joinToString {
                        context.getString(it.value.iconRes)
                    }
        } else {
            ""
        }

fun Context.editPreferences(nameSpace: String, put: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
    val preferences = getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = preferences.edit()
    // apply updates memory at once and writes to disk asynchronously.
    editor.put().apply()
}

/**
 * Storing raw bits makes the round trip with getDouble exact, including NaN and negative zero.
 */
fun SharedPreferences.Editor.putDouble(key: String, d: Double): SharedPreferences.Editor =
        putLong(key, java.lang.Double.doubleToRawLongBits(d))

fun SharedPreferences.getDouble(key: String, d: Double = 0.0): Double =
        java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToRawLongBits(d)))


/**
 * Accepts ':' or '-' as the separator, so "3:1,5-0" gives {3=true, 5=false}. A later duplicate id
 * wins, and a non-numeric id or a missing flag throws.
 */
fun String?.parseCheckedMap(): Map<Int, Boolean> = if (isNullOrEmpty()) {
    emptyMap()
} else {
    this.split(",").map {
        val data = if (it.contains(":")) {
            it.split(":")
        } else {
            it.split("-")
        }
        data[0].toInt() to (data[1] == "1")
    }.toMap()
}

fun <R> Context.readPreferences(nameSpace: String, get: SharedPreferences.() -> R) =
        getSharedPreferences(nameSpace, Context.MODE_PRIVATE).get()
