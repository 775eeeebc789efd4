/*
 * Bundles an ApiEnvironment with an Android Context; its companion object is empty.
 */
package app.prefs

import android.content.Context
import app.response.ApiEnvironment

class BuildPrefsHolder(
    val currentBuildEnvironment: ApiEnvironment,
    val prefContext: Context
) {
    companion object
}
