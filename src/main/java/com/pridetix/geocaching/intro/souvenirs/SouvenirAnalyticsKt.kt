/*
 * Sends souvenir and notification analytics events, each as a fixed event name plus labelled
 * properties passed to Analytics.tagEvent; the functions share no state and need no call order.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.analytics.Analytics

fun logDetailView(title: String, source: GoToSouvenirEventSource) {
    Analytics.tagEvent(
        "Souvenir detail",
        Analytics.TrackingProperty("Souvenir name", title),
        Analytics.TrackingProperty("Source", source.label)
    )
}

fun logNotificationDisplayed(
    type: NotificationType,
    context: ScreenContext,
    response: NotificationResponse
) {
    Analytics.tagEvent(
        "Notification displayed",
        Analytics.TrackingProperty("Type", type.label),
        Analytics.TrackingProperty("Context", context.label),
        Analytics.TrackingProperty("Response", response.label)
    )
}

/**
 * Unlike logNotificationDisplayed, this always sets Type to the literal "Souvenir", and the reason
 * is a free-form string.
 */
fun logNotificationSuppressed(reason: String) {
    Analytics.tagEvent(
        "Notification suppressed",
        Analytics.TrackingProperty("Type", "Souvenir"),
        Analytics.TrackingProperty("Reason", reason)
    )
}
