/*
 * Packs a start and end float into one long and wraps it using the same layout as
 * ScrollbarStateValue. pack builds the raw long, boxImpl turns it into an instance, and the
 * equals, hashCode and toString overrides pass the stored long to static helpers.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar;

import kotlin.jvm.JvmInline;

@JvmInline
final class ScrollbarTrack {
    private final long packedValue;

    public static final ScrollbarTrack boxImpl(long packedValue) {
        return new ScrollbarTrack(packedValue);
    }

    private ScrollbarTrack(long packedValue) {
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

    public static boolean equalsImpl(long packedValue, Object obj) {
        if (!(obj instanceof ScrollbarTrack)) {
            return false;
        }
        return packedValue == ((ScrollbarTrack) obj).unboxImpl();
    }

    public static int hashCodeImpl(long packedValue) {
        return Long.hashCode(packedValue);
    }

    public static String toStringImpl(long packedValue) {
        return "ScrollbarTrack(packedValue=" + packedValue + ")";
    }

    /**
     * Packs the provided start and end values into a Long, start in the high
     * 32 bits and end in the low 32 bits.
     */
    public static final long pack(float start, float end) {
        // floatToIntBits gives each float's 32 raw bits. Masking end with 4294967295L stops sign
        // extension, so a negative end cannot fill the high half that holds start. Example: start
        // 1.0f (0x3F800000) and end 0.0f give 0x3F80000000000000.
        return constructorImpl((long) Float.floatToIntBits(start) << 32 | (Float.floatToIntBits(end) & 4294967295L));
    }
}
