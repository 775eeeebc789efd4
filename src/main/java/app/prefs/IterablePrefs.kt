/*
 * Stores a JWT and its expiration string in one SharedPreferences file through the readPreferences
 * and editPreferences helpers. The JWT can only be written here, while jwtExpiration is a readable
 * and writable property. Each access opens the file by name, and clearPrefs in the companion wipes
 * the whole file without needing an instance.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import com.pridetix.geocaching.intro.util.editPreferences
import com.pridetix.geocaching.intro.util.readPreferences

class IterablePrefs(prefContext: Context) {
    private val context: Context = prefContext

    fun setJwt(jwt: String?) = context.editPreferences(ITERABLE_PREF_FILE) {
        writeJwt(jwt)
    }

    /**
     * Reads null when unset, and setting null removes the key.
     */
    var jwtExpiration: String?
        get() = context.readPreferences(ITERABLE_PREF_FILE) {
            readJwtExpiration()
        }
        set(value) = context.editPreferences(ITERABLE_PREF_FILE) {
            writeJwtExpiration(value)
        }

    companion object {
        private const val ITERABLE_PREF_FILE = "com.welviro.intro.sharedprefs.androidgeoapplication"

        private const val JWT_EXPIRATION_KEY = "Iterable.JWT_EXPIRATION"

        private const val JWT_KEY = "Iterable.JWT"

        /**
         * Clears every key in ITERABLE_PREF_FILE, not just the two this class writes.
         */
        fun clearPrefs(context: Context) = context.editPreferences(ITERABLE_PREF_FILE) {
            clearEditor()
        }

        private fun SharedPreferences.readJwtExpiration(): String? =
            getString(JWT_EXPIRATION_KEY, null)

        private fun Editor.writeJwtExpiration(value: String?) =
            putString(JWT_EXPIRATION_KEY, value)

        private fun Editor.writeJwt(value: String?) =
            putString(JWT_KEY, value)

        private fun Editor.clearEditor() = clear()
    }
}
