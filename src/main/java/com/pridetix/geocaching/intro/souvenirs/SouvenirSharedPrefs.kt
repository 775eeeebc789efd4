/*
 * Holds the Context used to reach the "SouvenirSharedPrefs" store; clearAll asks an editor of that
 * store to clear() all its keys, so it needs no instance.
 */
package com.pridetix.geocaching.intro.souvenirs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs

class SouvenirSharedPrefs(val context: Context) {

    companion object {
        fun clearAll(context: Context) =
            context.editSharedPrefs("SouvenirSharedPrefs") {
                clear()
            }
    }
}
