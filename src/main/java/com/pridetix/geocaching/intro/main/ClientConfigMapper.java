/*
 * Singleton whose j method casts its argument to ApiResult.Failure and returns the result of
 * MainActivity.access$4500 for it.
 */
package com.pridetix.geocaching.intro.main;

import com.welviro.ktor.ApiResult;

public final class ClientConfigMapper implements kotlin.jvm.b.l {
    public static final ClientConfigMapper INSTANCE = new ClientConfigMapper();

    private ClientConfigMapper() {}

    @Override
    public final Object j(Object obj) {
        // Any argument that is not an ApiResult.Failure throws ClassCastException here.
        return MainActivity.access$4500((ApiResult.Failure) obj);
    }
}
