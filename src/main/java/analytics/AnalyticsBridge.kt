package analytics

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/**
 * The object that a campaign web page calls (as `window.<interfaceName()>`) to log Firebase
 * Analytics events and user properties through the app.
 */
class AnalyticsBridge(private val analytics: FirebaseAnalytics) {

    /**
     * Logs the event [name] with the parameters of the JSON object [jsonParams]; null or blank
     * sends the event without parameters.
     */
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String?) {
        analytics.logEvent(name, bundleOf(jsonParams))
    }

    /** Sets the user property [name]; a null value removes it. */
    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }

    // Numbers go in as Long or Double and everything else as text, the value types that
    // Analytics keeps.
    private fun bundleOf(json: String?): Bundle? {
        if (json.isNullOrBlank()) return null
        val source = JSONObject(json)
        val bundle = Bundle()
        for (key in source.keys()) {
            when (val value = source.get(key)) {
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Number -> bundle.putDouble(key, value.toDouble())
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }

    companion object {
        /** The name the web view registers this bridge under. */
        fun interfaceName() = "AnalyticsWebInterface"
    }
}
