/*
 * Sends the analytics for an upsell experiment on two channels at once. Each function logs a
 * parameterless EventLogger event and then reports a tracker event tagged with screenName, the
 * instant-upsell experiment and a cohort. The two sign-up functions share one event name and
 * differ only in cohort, test versus control. The premium-view and success functions both use the
 * test cohort and add a step value: step 1 for viewing the upsell page and step 2 for conversion
 * success.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.analytics.events.EventLogger;
import com.pridetix.geocaching.intro.analytics.tracking.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;

public final class UpsellAnalyticsKt {
    public static final void sendUpsellPremiumTestCohortEvents(AnalyticsTracker tracker, String screenName) {
        Intrinsics.b(tracker, "$this$sendUpsellPremiumTestCohortEvents");
        Intrinsics.b(screenName, "screenName");
        // Logged before the tracker call, so if this throws, the tracker event is never sent.
        EventLogger.log("screen-new-upsell_test-group_view", new EventLogger.Param[0]);
        tracker.trackEvent("View Instant Upsell Page", screenName, AnalyticsTracker.Companion.getInstantUpsellExperiment(), AnalyticsTracker.Companion.getCohortTest(), AnalyticsTracker.Companion.getStep1());
    }

    public static final void sendUpsellSignUpControlCohortEvents(AnalyticsTracker tracker, String screenName) {
        Intrinsics.b(tracker, "$this$sendUpsellSignUpControlCohortEvents");
        Intrinsics.b(screenName, "screenName");
        EventLogger.log("screen-signup_control-group_view", new EventLogger.Param[0]);
        // Unlike the premium and success events, neither sign-up event carries a step argument.
        tracker.trackEvent("Test Cohort Assignment", screenName, AnalyticsTracker.Companion.getInstantUpsellExperiment(), AnalyticsTracker.Companion.getCohortControl());
    }

    public static final void sendUpsellSignUpTestCohortEvents(AnalyticsTracker tracker, String screenName) {
        Intrinsics.b(tracker, "$this$sendUpsellSignUpTestCohortEvents");
        Intrinsics.b(screenName, "screenName");
        EventLogger.log("screen-signup_test-group_view", new EventLogger.Param[0]);
        tracker.trackEvent("Test Cohort Assignment", screenName, AnalyticsTracker.Companion.getInstantUpsellExperiment(), AnalyticsTracker.Companion.getCohortTest());
    }

    public static final void sendUpsellSuccessTestCohortEvents(AnalyticsTracker tracker, String screenName) {
        Intrinsics.b(tracker, "$this$sendUpsellSuccessTestCohortEvents");
        Intrinsics.b(screenName, "screenName");
        EventLogger.log("screen-premium-success_test-group_view", new EventLogger.Param[0]);
        tracker.trackEvent("Instant Upsell Conversion Success", screenName, AnalyticsTracker.Companion.getInstantUpsellExperiment(), AnalyticsTracker.Companion.getCohortTest(), AnalyticsTracker.Companion.getStep2());
    }
}
