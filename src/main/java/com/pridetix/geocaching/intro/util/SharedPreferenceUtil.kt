package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.geocachefilter.FilterOption
import model.FlaggableItem

/**
 * Returns null when every item is flagged, otherwise the flagged items
 */
fun List<FlaggableItem>.selectFlagged(): List<FlaggableItem>? = if (all { it.flagged }) {
    null
} else {
    filter { it.flagged }
}

/**
 * Returns an empty string when all criteria are selected, otherwise the names of the selected ones
 */
fun List<CheckableItem<FilterOption>>.toFilterInlineString(context: Context): String {
    // An empty list gives "". A list with nothing checked also gives "", because joinToString on
    // an empty list returns "".
    return if (all { it.checked }) {
        ""
    } else {
        filter { it.checked }.joinToString { context.getString(it.item.stringRes) }
    }
}

/**
 * Returns null if all items are checked, otherwise returns the checked items
 */
fun <T : Any> List<CheckableItem<T>>.checkedItemsIfSomeUnchecked(): List<CheckableItem<T>>? = if (all { it.checked }) {
    null
} else {
    filter { it.checked }
}


fun <T> List<T>.nullIfEmpty(): List<T>? = if (isEmpty()) {
    null
} else {
    this
}

/**
 * This is the opposite case from checkedItemsIfSomeUnchecked: here all checked returns every item,
 * and none checked or an empty list returns null.
 */
fun <T : Any> List<CheckableItem<T>>.checkedItemsIfAnyChecked(): List<CheckableItem<T>>? = if (none { it.checked }) {
    null
} else {
    filter { it.checked }
}

/**
 * The default of false unchecks every item.
 */
fun <T : Any> List<CheckableItem<T>>.copyWithChecked(checked: Boolean = false): List<CheckableItem<T>> =
        map { it.copy(checked = checked) }

/**
 * The value is stored as the raw bits of a long, so the key must have been written by putDouble.
 * For example, 1.0 is stored as 4607182418800017408.
 */
fun SharedPreferences.getDouble(key: String, default: Double = 0.0) =
        Double.fromBits(getLong(key, java.lang.Double.doubleToRawLongBits(default)))

fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor =
        putLong(key, java.lang.Double.doubleToRawLongBits(value))

/**
 * Expects the format written by serializeChecked. For example, "3-1,7-0" gives {3=true, 7=false}.
 * A pair without "-" or with a non-numeric id throws. If an id repeats, the last pair wins.
 */
fun String?.parseCheckedStates(): Map<Int, Boolean> = if (isNullOrEmpty()) {
    emptyMap()
} else {
    split(",").map {
        val split = it.split("-")

        split[0].toInt() to (split[1] == "1")
    }.toMap()
}

fun <T : Any> List<CheckableItem<T>>.toInlineString(
    context: Context,
    fetchResourceIdForPref: (T) -> Int
): String {
    return if (all { it.checked }) {
        ""
    } else {
        filter { it.checked }.joinToString {
            context.getString(fetchResourceIdForPref(it.item))
        }
    }
}

/**
 * Serializes the items as comma separated "prefId-checked" pairs, checked being 1 or 0
 */
fun <T : Any> List<CheckableItem<T>>.serializeChecked(
    getPrefId: (T) -> Int
) =
    joinToString(",") { "${getPrefId(it.item)}-${if (it.checked) 1 else 0}" }

fun <T : Any> List<CheckableItem<T>>.allChecked(): Boolean = all { it.checked }

fun <T : Any> List<CheckableItem<T>>.noneChecked(): Boolean = none { it.checked }

/**
 * Unlike toInlineString, this gives "" only when nothing is checked. When every item is checked,
 * it lists all of their names.
 */
fun <T : Any> List<CheckableItem<T>>.toAttributesInlineString(
    context: Context,
    fetchResourceIdForPref: (T) -> Int
) =
    if (none { it.checked }) {
        ""
    } else {
        filter { it.checked }.joinToString {
            context.getString(fetchResourceIdForPref(it.item))
        }
    }

/**
 * Use this function to get read access to a namespaced preference file. Be careful if disk I/O
 * is a problem
 * @param nameSpace this is also known as the name of the file on disk that typically ends in
 * '.xml'
 * @param get this closure should not do any long work or blocking I/O
 */
inline fun <R : Any?> Context.withSharedPreferences(
    nameSpace: String,
    get: SharedPreferences.() -> R
): R {
    val sharedPreferences = getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
    return get(sharedPreferences)
}

/**
 * Use this function to get write access to a namespaced preference file. Be careful if disk I/O
 * is a problem
 * @param nameSpace this is also known as the name of the file on disk that typically ends in
 * '.xml'
 * @param put this closure should not do any long work or blocking I/O
 */
inline fun Context.editSharedPreferences(
    nameSpace: String,
    put: SharedPreferences.Editor.() -> SharedPreferences.Editor
) {
    // apply() updates the in-memory values right away and writes to disk in the background.
    val editor = getSharedPreferences(nameSpace, Context.MODE_PRIVATE).edit()
    put(editor)
        .apply()
}
