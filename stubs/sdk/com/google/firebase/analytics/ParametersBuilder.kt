// Stands in for com.google.firebase.analytics.ParametersBuilder (firebase-analytics 21.5+, not served):
// collects event parameters into the Bundle that FirebaseAnalytics.logEvent takes.
package com.google.firebase.analytics

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}
