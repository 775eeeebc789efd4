// Stands in for com.google.firebase.analytics.ParametersBuilder (firebase-analytics 21.5+, not served):
// collects event parameters into the Bundle that FirebaseAnalytics.logEvent takes; with the logEvent(name) { }
// extension of the same versions.
package com.google.firebase.analytics

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}

/** Logs the event [name] with the parameters that [block] sets. */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
