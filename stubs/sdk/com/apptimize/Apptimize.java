// Stand-in for the Apptimize SDK's entry point (com.apptimize.Apptimize, not served by any registry).
// No experiment server is reached: every test runs its baseline, every feature flag is off, and user
// attributes are kept in memory.
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Apptimize {
    static final Map<String, Object> userAttributes = new HashMap<>();
    static final Map<String, ApptimizeTestInfo> testInfo = new HashMap<>();

    private Apptimize() {
    }

    public static void setup(Context context, String appKey, ApptimizeOptions options) {
        Log.i("Apptimize", "setup with log level " + options.getLogLevel());
    }

    public static void track(String eventName) {
        Log.d("Apptimize", "track " + eventName);
    }

    public static boolean isFeatureFlagOn(String name) {
        return false;
    }

    public static void setUserAttribute(String name, int value) {
        userAttributes.put(name, value);
    }

    public static void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static void runTest(String testName, ApptimizeTest test) {
        testInfo.put(testName, new ApptimizeTestInfo(testName, "baseline"));
        test.baseline();
    }

    // The tests this process has run, by name, with the variant each is enrolled in.
    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return new HashMap<>(testInfo);
    }
}
