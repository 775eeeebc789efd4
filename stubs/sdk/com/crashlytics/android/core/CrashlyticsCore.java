// Stand-in for Fabric's CrashlyticsCore (see Crashlytics.java): logs and non-fatal exceptions go to Firebase Crashlytics.
package com.crashlytics.android.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
