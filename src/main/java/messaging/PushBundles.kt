package messaging

import android.os.Bundle

/**
 * Carries a push message's data entries as the string extras of the IGC broadcast.
 */
object PushBundles {
    fun toBundle(data: Map<String, String>): Bundle = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
}
