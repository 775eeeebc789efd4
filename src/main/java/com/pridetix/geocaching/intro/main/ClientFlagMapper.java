/*
 * Singleton whose j method casts its argument to LaunchDarklyResponse and returns the result of
 * MainActivity.access$4400 for that response.
 */
package com.pridetix.geocaching.intro.main;

import com.welviro.ktor.launchdarkly.LaunchDarklyResponse;

public final class ClientFlagMapper implements kotlin.jvm.b.l {
    public static final ClientFlagMapper INSTANCE = new ClientFlagMapper();

    private ClientFlagMapper() {}

    @Override
    public final Object j(Object obj) {
        // A value of any other type throws ClassCastException.
        return MainActivity.access$4400((LaunchDarklyResponse) obj);
    }
}
