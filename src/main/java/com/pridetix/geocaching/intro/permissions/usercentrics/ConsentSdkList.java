/*
 * Keeps one fixed list of all the consent SDK singletons for callers to read through getSdks.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import java.util.List;

public final class ConsentSdkList {
    /**
     * Eleven entries in this order, UserCentricsSdk first and AppsFlyerSdk last; reading each
     * instance field initializes that class.
     */
    private static final List<ConsentCategory2> sdks = kotlin.collections.CollectionsKt.listOf(new ConsentCategory2[]{UserCentricsSdk.instance, FacebookSdk.instance, FirebaseSdk.instance, FirebaseCloudMessagingSdk.instance, FirebaseCrashlyticsSdk.instance, FirebaseAnalyticsSdk.instance, GoogleSignInSdk.instance, IterableSdk.instance, FirebaseRemoteConfigSdk.instance, FirebasePerformanceMonitoringSdk.instance, AppsFlyerSdk.instance});

    public static final List<ConsentCategory2> getSdks() {
        return sdks;
    }
}
