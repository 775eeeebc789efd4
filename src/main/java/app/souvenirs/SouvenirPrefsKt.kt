/*
 * Adds two properties to SouvenirPrefs, each read or written through the Context it holds, in the
 * one store named PREFS_KEY, which is the same store clearSouvenirs wipes.
 */
package app.souvenirs

import android.content.SharedPreferences
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirSortOptions
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Internal so the clearing code in SouvenirPrefs can reach the same store.
 */
internal const val PREFS_KEY = "SouvenirSharedPrefs"
private const val HAS_NEW = "SouvenirSharedPrefs.HAS_NEW"
private const val LAST_SORT = "SouvenirSharedPrefs.LAST_SORT"

/**
 * Reads false when nothing has been stored or after the store is cleared.
 */
var SouvenirPrefs.hasNew: Boolean
    get() = prefContext.getSharedPrefs(PREFS_KEY) { readHasNew(this) }
    set(value) = prefContext.editSharedPrefs(PREFS_KEY) { writeHasNew(value, this) }

var SouvenirPrefs.lastSort: SouvenirSortOptions
    get() = prefContext.getSharedPrefs(PREFS_KEY) {
        val id = getInt(LAST_SORT, -1)
        // -1 means no sort option has been stored yet
        if (id == -1) {
            SouvenirSortOptions.NEWEST
        } else {
            // A stored id that matches no entry makes first throw NoSuchElementException.
            SouvenirSortOptions.entries.first { it.id == id }
        }
    }
    set(value) = prefContext.editSharedPrefs(PREFS_KEY) { putInt(LAST_SORT, value.id) }

private fun readHasNew(sp: SharedPreferences) = sp.getBoolean(HAS_NEW, false)

private fun writeHasNew(hasNew: Boolean, editor: SharedPreferences.Editor) = hasNew.let {
    editor.putBoolean(HAS_NEW, it)
}
