/*
 * Wraps one long, packedValue, in a class marked with Kotlin's @JvmInline. Static helpers take the
 * raw long: constructorImpl returns it unchanged, and equalsImpl, hashCodeImpl and toStringImpl
 * compute the results. boxImpl is the only public way to get an instance. The instance's equals,
 * hashCode and toString each pass the stored long to the matching helper, so boxed and raw paths
 * give the same answers.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar;

import kotlin.jvm.JvmInline;

@JvmInline
public final class ScrollbarStateValue {
    private final long packedValue;

    public static final ScrollbarStateValue boxImpl(long packedValue) {
        return new ScrollbarStateValue(packedValue);
    }

    private ScrollbarStateValue(long packedValue) {
        this.packedValue = packedValue;
    }

    public static long constructorImpl(long packedValue) {
        return packedValue;
    }

    @Override
    public String toString() {
        String result;
        result = toStringImpl(this.packedValue);
        return result;
    }

    @Override
    public int hashCode() {
        int result;
        result = hashCodeImpl(this.packedValue);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.packedValue, obj);
    }

    public final long unboxImpl() {
        return packedValue;
    }

    /**
     * Equality holds only against another ScrollbarStateValue with the identical long; null, a
     * plain Long or any other type gives false.
     */
    public static boolean equalsImpl(long packedValue, Object obj) {
        if (!(obj instanceof ScrollbarStateValue)) {
            return false;
        }
        return packedValue == ((ScrollbarStateValue) obj).unboxImpl();
    }

    public static int hashCodeImpl(long packedValue) {
        return Long.hashCode(packedValue);
    }

    public static String toStringImpl(long packedValue) {
        return "ScrollbarStateValue(packedValue=" + packedValue + ")";
    }
}
