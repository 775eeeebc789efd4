/*
 * Wraps an Android Context for preference access; its companion object is empty.
 */
package app.prefs

import android.content.Context

class ContextPrefs(
    val prefContext: Context
) {
    companion object
}
