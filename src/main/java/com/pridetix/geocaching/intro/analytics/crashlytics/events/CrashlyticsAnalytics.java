/*
 * Builds one Answers custom event named by sourceName, adds each event pair as a custom attribute
 * in argument order, and logs it. When Answers.getInstance() returns null, nothing is built or
 * sent.
 */
package com.pridetix.geocaching.intro.analytics.crashlytics.events;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pridetix.geocaching.intro.analytics.DeveloperEvent;

public final class CrashlyticsAnalytics implements DeveloperEvent {
    @Override
    public void logDeveloperEvent(String sourceName, DeveloperEvent.DeveloperEventData... events) {
        if (Answers.getInstance() == null) {
            return;
        }
        CustomEvent developerEvent = new CustomEvent(sourceName);
        for (DeveloperEvent.DeveloperEventData event : events) {
            developerEvent.putCustomAttribute(event.getAttributeName(), event.getAttributeValue());
        }
        Answers.getInstance().logCustom(developerEvent);
    }
}
