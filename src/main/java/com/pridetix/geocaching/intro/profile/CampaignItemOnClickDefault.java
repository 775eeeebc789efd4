/*
 * A no-op Kotlin function shared through INSTANCE. CampaignItem's default-argument constructor
 * uses it when bit 8 of the mask is set, so the campaign row's click does nothing.
 */
package com.pridetix.geocaching.intro.profile;

final class CampaignItemOnClickDefault extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public static final com.pridetix.geocaching.intro.profile.CampaignItemOnClickDefault INSTANCE = new com.pridetix.geocaching.intro.profile.CampaignItemOnClickDefault();
    
    @java.lang.Override()
    public kotlin.Unit invoke() {
        return kotlin.Unit.INSTANCE;
    }
    
    CampaignItemOnClickDefault() {
        super(0);
    }
}
