/*
 * A no-op Kotlin function shared through INSTANCE. LineBreak's default-argument constructor uses
 * it when bit 4 of the mask is set, so the line break's click does nothing.
 */
package com.pridetix.geocaching.intro.profile;

final class LineBreakOnClickDefault extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public static final com.pridetix.geocaching.intro.profile.LineBreakOnClickDefault INSTANCE = new com.pridetix.geocaching.intro.profile.LineBreakOnClickDefault();
    
    @java.lang.Override()
    public kotlin.Unit invoke() {
        return kotlin.Unit.INSTANCE;
    }
    
    LineBreakOnClickDefault() {
        super(0);
    }
}
