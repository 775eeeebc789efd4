/*
 * Sends the validation-flow analytics events through Analytics.tagEvent, attaching the label of
 * each status or result as a tracking property.
 */
package com.pridetix.geocaching.intro.validation

import com.pridetix.geocaching.intro.analytics.Analytics

fun trackEmailLinkValidation(status: AnalyticValidationStatus) {
    Analytics.tagEvent(
            "Validation - from email link",
            Analytics.TrackingProperty("Status", status.label)
    )
}

fun trackCheckYourEmail() {
    Analytics.tagEvent("Validation - check your email")
}

/**
 * Both labels go on one event, so a result can be reported together with the user status it came
 * from.
 */
fun trackResult(result: AnalyticValidationResult, status: AnalyticValidationStatus) {
    Analytics.tagEvent(
            "Validation - result",
            Analytics.TrackingProperty("Result", result.label),
            Analytics.TrackingProperty("Status", status.label)
    )
}
