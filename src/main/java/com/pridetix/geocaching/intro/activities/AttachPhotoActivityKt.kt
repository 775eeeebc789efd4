/*
 * Reads and writes one integer count in shared preferences; both extensions use the same
 * preferences name and key, so the setter's value is what the getter returns.
 */
package com.pridetix.geocaching.intro.activities

import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Returns 0 until a count has been stored under the key.
 */
fun SharedPrefsHolder.getPermissionDeniedCounter(): Int {
    return context.getSharedPrefs("AttachPhotoSharedPrefs.NAME") {
        getInt("AttachPhotoSharedPref.PERMISSION_DENIED_COUNT", 0)
    }
}

fun SharedPrefsHolder.setPermissionDeniedCounter(counter: Int) {
    context.editSharedPrefs("AttachPhotoSharedPrefs.NAME") {
        putInt("AttachPhotoSharedPref.PERMISSION_DENIED_COUNT", counter)
    }
}
