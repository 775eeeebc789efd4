// Stands in for com.localytics.android.Localytics (the Localytics SDK is not served). There is no analytics
// backend, so what the app tags or sets goes nowhere.
package com.localytics.android;

import android.app.Application;
import android.content.Intent;

import java.util.Map;

public final class Localytics {
    private Localytics() {
    }

    public static void autoIntegrate(Application application) {
    }

    public static void setCustomerId(String id) {
    }

    public static void setPushRegistrationId(String id) {
    }

    public static void setCustomDimension(int dimension, String value) {
    }

    public static void setMessagingListener(MessagingListenerV2 listener) {
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
    }

    public static void tagScreen(String screen) {
    }

    public static void triggerInAppMessage(String trigger) {
    }

    public static void handleTestMode(Intent intent) {
    }
}
