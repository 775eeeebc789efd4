/*
 * Holds the Context used by the souvenir preference extensions and offers a static wipe of their
 * store.
 */
package app.souvenirs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs

class SouvenirPrefs(val prefContext: Context) {
    companion object {
        fun clearSouvenirs(context: Context) {
            context.editSharedPrefs(PREFS_KEY) {
                clear()
            }
        }
    }
}
