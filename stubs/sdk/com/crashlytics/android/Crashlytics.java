// Stand-in for Fabric's Crashlytics 2.x (com.crashlytics.sdk.android:crashlytics, which lived on maven.fabric.io and is not
// served here): the members the app calls, handed on to Firebase Crashlytics, which is on the class path.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void logException(Throwable throwable) {
        INSTANCE.core.logException(throwable);
    }

    public static void log(String message) {
        INSTANCE.core.log(message);
    }

    public void recordException(Throwable throwable) {
        core.logException(throwable);
    }

    public void setUserId(String id) {
        FirebaseCrashlytics.getInstance().setUserId(id);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }
}
