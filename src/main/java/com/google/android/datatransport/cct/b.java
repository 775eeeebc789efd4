/*
 * Shared stateless RetryStrategy that forwards each input and result, cast to c.a and c.b, to
 * c.access$4100.
 */
package com.google.android.datatransport.cct;

import com.google.android.datatransport.runtime.retries.RetryStrategy;

final class b implements RetryStrategy {
    /**
     * The class holds no state, so one instance serves every caller.
     */
    private static final b a = new b();

    private b() {
    }

    public static RetryStrategy a() {
        return a;
    }

    @Override
    public Object shouldRetry(Object input, Object result) {
        return c.access$4100((c.a) input, (c.b) result);
    }
}
