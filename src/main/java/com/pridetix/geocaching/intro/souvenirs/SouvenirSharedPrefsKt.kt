/*
 * Extension functions on SouvenirSharedPrefs read and write two values in the
 * "SouvenirSharedPrefs" store: a new-souvenirs flag and the id of the last sort option that
 * succeeded. Each setter pairs with the getter on the same key, and reads fall back to false and
 * NEWEST when nothing was stored.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirSortOptions
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

fun SouvenirSharedPrefs.hasNewSouvs(): Boolean =
    context.getSharedPrefs("SouvenirSharedPrefs") {
        getBoolean(
            "SouvenirSharedPrefs.HAS_NEW", false
        )
    }

fun SouvenirSharedPrefs.lastSuccessfulSouvenirSort(): SouvenirSortOptions {
    val option = context.getSharedPrefs("SouvenirSharedPrefs") {
        getInt("SouvenirSharedPrefs.LAST_SORT", -1)
    }
    // -1 means no sort was saved, so NEWEST is used; a stored id that matches no option makes
    // first() throw NoSuchElementException.
    return if (option != -1) SouvenirSortOptions.values().first { it.id == option }
    else SouvenirSortOptions.NEWEST
}

fun SouvenirSharedPrefs.setHasNewSouvs(b: Boolean) =
    context.editSharedPrefs("SouvenirSharedPrefs") {
        putBoolean("SouvenirSharedPrefs.HAS_NEW", b)
    }

fun SouvenirSharedPrefs.setLastSuccessfulSouvenirSort(value: SouvenirSortOptions) =
    context.editSharedPrefs("SouvenirSharedPrefs") {
        putInt("SouvenirSharedPrefs.LAST_SORT", value.id)
    }
