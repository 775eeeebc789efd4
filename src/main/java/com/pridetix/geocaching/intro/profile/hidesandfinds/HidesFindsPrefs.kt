/*
 * Stores the hides and finds screen state as extension properties on HidesFindsPrefsStore: the
 * last hides sort, the last finds sort, another user's reference code, and an adventure-labs finds
 * total. Each getter passes a private reader to getSharedPrefs with FILE_NAME and the store's
 * context. Each setter passes a private writer to editSharedPrefs. Sorts are saved as their
 * integer id and turned back into enum entries by scanning values(). A missing key falls back to a
 * default.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.SharedPreferences
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore.Companion.FILE_NAME
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

var HidesFindsPrefsStore.lastHidesSort: HidesSortOptions
    get() = this.prefContext.getSharedPrefs(FILE_NAME) { readLastHidesSort() }
    set(value) {
        this.prefContext.editSharedPrefs(FILE_NAME) { putHidesSort(value) }
    }

var HidesFindsPrefsStore.lastFindsSort: FindsSortOptions
    get() = this.prefContext.getSharedPrefs(FILE_NAME) { readLastFindsSort() }
    set(value) {
        this.prefContext.editSharedPrefs(FILE_NAME) { putFindsSort(value) }
    }

var HidesFindsPrefsStore.otherUserRefCode: String
    get() = this.prefContext.getSharedPrefs(FILE_NAME) { readOtherUserRefCode() }
    set(value) {
        this.prefContext.editSharedPrefs(FILE_NAME) { putOtherUserRefCode(value) }
    }

/**
 * The reader wraps the stored int in AdventureLabTotalFinds before the getter unwraps it, so when
 * nothing has been stored the value is -1.
 */
var HidesFindsPrefsStore.adventureLabsFindsTotal: Int
    get() = this.prefContext.getSharedPrefs(FILE_NAME) { readAdventureLabsFindsTotal() }.unbox_impl()
    set(value) {
        this.prefContext.editSharedPrefs(FILE_NAME) { putAdventureLabsFindsTotal(value) }
    }

/**
 * Only a positive total counts as having finds, so both the -1 default and 0 give false.
 */
fun hasAdventureLabFinds(total: Int): Boolean = total > 0

private const val LAST_SUCCESSFUL_HIDES_SORT_TYPE = "HidesFindsPrefs.LAST_SUCCESSFUL_HIDES_SORT_TYPE"
private const val LAST_SUCCESSFUL_FINDS_SORT_TYPE = "HidesFindsPrefs.LAST_SUCCESSFUL_FINDS_SORT_TYPE"
private const val OTHER_USER_REF_CODE = "HidesFindsPrefs.OTHER_USER_REF_CODE"
private const val ADVENTURE_LAB_FINDS_TOTAL = "HidesFindsPrefs.ADVENTURE_LAB_FINDS_TOTAL"

/**
 * A stored -1, or no stored value, means no sort has been saved yet and yields ACTIVE.
 */
private fun SharedPreferences.readLastHidesSort(): HidesSortOptions {
    val lastSort = getInt(LAST_SUCCESSFUL_HIDES_SORT_TYPE, -1)
    return if (lastSort == -1) {
        HidesSortOptions.ACTIVE
    } else {
        // If a saved id matches no current entry, first throws NoSuchElementException.
        HidesSortOptions.values().first { it.id == lastSort }
    }
}

/**
 * Mirrors readLastHidesSort but falls back to RECENT.
 */
private fun SharedPreferences.readLastFindsSort(): FindsSortOptions {
    val sortType = getInt(LAST_SUCCESSFUL_FINDS_SORT_TYPE, -1)
    return if (sortType == -1) {
        FindsSortOptions.RECENT
    } else {
        FindsSortOptions.values().first { it.id == sortType }
    }
}

private fun SharedPreferences.Editor.putHidesSort(sortType: HidesSortOptions) =
    putInt(LAST_SUCCESSFUL_HIDES_SORT_TYPE, sortType.id)

private fun SharedPreferences.Editor.putFindsSort(sortType: FindsSortOptions) =
    putInt(LAST_SUCCESSFUL_FINDS_SORT_TYPE, sortType.id)

/**
 * An absent key gives the empty default, and orEmpty also turns a null result from getString into
 * an empty string.
 */
private fun SharedPreferences.readOtherUserRefCode() = getString(OTHER_USER_REF_CODE, "").orEmpty()

private fun SharedPreferences.Editor.putOtherUserRefCode(referenceId: String) =
    putString(OTHER_USER_REF_CODE, referenceId)

private fun SharedPreferences.Editor.putAdventureLabsFindsTotal(total: Int) =
    putInt(ADVENTURE_LAB_FINDS_TOTAL, total)

private fun SharedPreferences.readAdventureLabsFindsTotal() = AdventureLabTotalFinds.box_impl(getInt(ADVENTURE_LAB_FINDS_TOTAL, -1))
