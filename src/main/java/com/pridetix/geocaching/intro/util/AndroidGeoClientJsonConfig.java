/*
 * A reusable one-argument function object that sets two options on the configuration it receives.
 * AndroidGeoClient passes INSTANCE into its HTTP client setup together with i.b.a.f.y.d_2.d.
 */
package com.pridetix.geocaching.intro.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AndroidGeoClientJsonConfig extends Lambda implements Function1 {
    /**
     * Holds no state, so the single shared instance serves every client.
     */
    public static final AndroidGeoClientJsonConfig INSTANCE = new AndroidGeoClientJsonConfig();

    AndroidGeoClientJsonConfig() {
        super(1);
    }

    public final void invoke(i.b.a.f.y.d_2.b jsonConfig) {
        Intrinsics.b(jsonConfig, "$receiver");
        jsonConfig.a(i.b.a.f.y.c.a(i.b.a.f.y.b.a_4));
        jsonConfig.a(i.b.a.f.y.a.ALL);
    }

    @Override
    public Object invoke(Object o) {
        // Untyped bridge for Function1 callers. A non-matching argument fails the cast with
        // ClassCastException, and a normal call returns Unit.INSTANCE.
        invoke((i.b.a.f.y.d_2.b) o);
        return Unit.INSTANCE;
    }
}
