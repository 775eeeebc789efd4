/*
 * Function adapter that casts each input to c.a and passes it to b on the wrapped target.
 */
package com.google.android.datatransport.cct;

import com.google.android.datatransport.runtime.retries.Function;

final class a implements Function {
    private final c a;

    private a(c target) {
        this.a = target;
    }

    public static Function a(c target) {
        return new a(target);
    }

    @Override
    public Object apply(Object input) {
        // A non-c.a input throws ClassCastException.
        return this.a.b((c.a) input);
    }
}
