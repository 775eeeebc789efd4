/*
 * Wraps a Context, and isEnabled always returns false.
 */
package app.prefs

import android.content.Context

class PrefsContextHolder(prefContext: Context) {
    val context: Context = prefContext

    companion object {
        fun isEnabled(): Boolean = false
    }
}
