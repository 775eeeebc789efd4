package com.pridetix.geocaching.intro.permissions.usercentrics;

import java.util.List;

public final class ConsentSdkList {
    /**
     * The array holds all eleven singleton SDKs, UserCentricsSdk first and AppsFlyerSdk last.
     * getSdks hands back this same reference every call.
     */
    private static final List<ConsentSdk> sdks = kotlin.collections.v_2.s(new ConsentSdk[]{UserCentricsSdk.instance, FacebookSdk.instance, FirebaseSdk.instance, FirebaseCloudMessagingSdk.instance, FirebaseCrashlyticsSdk.instance, FirebaseAnalyticsSdk.instance, GoogleSignInSdk.instance, IterableSdk.instance, FirebaseRemoteConfigSdk.instance, FirebasePerformanceMonitoringSdk.instance, AppsFlyerSdk.instance});

    public static final List getSdks() {
        return sdks;
    }
}
