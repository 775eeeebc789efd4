/*
 * Holds the single FirebasePerformanceMonitoringSdk, passing a fixed string and the
 * firebase_performance_monitoring resource to ConsentCategory2; equals accepts any object of this
 * class, hashCode returns one constant to match, and toString returns
 * FirebasePerformanceMonitoringSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebasePerformanceMonitoringSdk extends ConsentCategory2 {
    public static final FirebasePerformanceMonitoringSdk instance = new FirebasePerformanceMonitoringSdk();

    private FirebasePerformanceMonitoringSdk() {
        super("2rhWushaj", R.string.firebase_performance_monitoring);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebasePerformanceMonitoringSdk;
    }

    @Override
    public int hashCode() {
        return 2036795521;
    }

    @Override
    public String toString() {
        return "FirebasePerformanceMonitoringSDK";
    }
}
