/*
 * Adds owner to the given composite through its a method and returns owner, so the call can end a
 * chain.
 */
package com.pridetix.geocaching.intro.util;

import k.i0.d.q_2;

public final class CompositeExtKt {
    public static final q.l_2 addTo(q.l_2 owner, q.v.b composite) {
        q_2.b(owner, "$this$addTo");
        q_2.b(composite, "composite");
    
        composite.a(owner);
        return owner;
    }
}
