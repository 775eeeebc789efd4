/*
 * Maps each numeric geocache type code to its display name, description, onboarding link and still
 * icon resources, plus a distinct single-bit flag. The 19 flags are the powers of two from 1 to
 * 262144, so a set of types fits in one int mask. fromTypeCode is the lookup from a raw code back
 * to a constant.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.R;

public enum GeocacheType {
    TRADITIONAL(2, R.string.cache_type_traditional, R.string.type_traditional_description, R.string.onboarding_traditional_url, R.drawable.traditional_still, 1),
    MULTI(3, R.string.cache_type_multi, R.string.type_multi_description, R.string.onboarding_multi_url, R.drawable.multi_still, 2),
    MYSTERY(8, R.string.cache_type_mystery, R.string.type_mystery_description, R.string.onboarding_mystery_url, R.drawable.mystery_still, 4),
    EVENT(6, R.string.cache_type_event, R.string.type_event_description, R.string.onboarding_event_url, R.drawable.event_still, 8),
    CITO(13, R.string.cache_type_cito, R.string.type_cito_description, R.string.onboarding_event_url, R.drawable.event_still, 16),
    MEGA_EVENT(453, R.string.cache_type_mega_event, R.string.type_mega_event_description, R.string.onboarding_event_url, R.drawable.event_still, 32),
    GIGA_EVENT(7005, R.string.cache_type_giga_event, R.string.type_giga_event_description, R.string.onboarding_event_url, R.drawable.event_still, 64),
    BLOCK_PARTY(4738, R.string.cache_type_hq_block_party, R.string.type_block_party_description, R.string.onboarding_event_url, R.drawable.event_still, 128),
    WEBCAM(11, R.string.cache_type_webcam, R.string.type_webcam_description, R.string.onboarding_traditional_url, 0, 256),
    VIRTUAL_CACHE(4, R.string.cache_type_virtual_cache, R.string.type_virtual_description, R.string.onboarding_traditional_url, 0, 512),
    EARTHCACHE(137, R.string.cache_type_earthcache, R.string.type_earthcache_description, R.string.onboarding_earthcache_url, R.drawable.earth_still, 1024),
    WHEREIGO(1858, R.string.cache_type_wherigo, R.string.type_wherigo_description, R.string.onboarding_traditional_url, 0, 2048),
    LETTERBOX_HYBRID(5, R.string.cache_type_letterbox_hybrid, R.string.type_letterbox_description, R.string.onboarding_traditional_url, 0, 4096),
    HEADQUARTERS(3773, R.string.cache_type_hq, R.string.type_headquarters_description, R.string.onboarding_traditional_url, 0, 8192),
    PROJECT_APE_CACHE(9, R.string.cache_type_ape, R.string.type_project_ape_description, R.string.onboarding_traditional_url, 0, 16384),
    GPS_MAZE(1304, R.string.cache_type_maze_event, R.string.type_gps_maze_description, R.string.onboarding_traditional_url, 0, 32768),
    HQ_CELEBRATION(3774, R.string.cache_type_hq_celebration, R.string.type_hq_celebration_description, R.string.onboarding_event_url, R.drawable.event_still, 65536),
    CELEBRATION(3653, R.string.cache_type_celebration_event, R.string.type_celebration_event_description, R.string.onboarding_event_url, R.drawable.event_still, 131072),
    LOCATIONLESS(12, R.string.cache_type_locationless, R.string.type_locationless_description, R.string.onboarding_event_url, 0, 262144);

    public final int descriptionResId;
    /**
     * Equals 1 shifted left by the constant's ordinal, so masks combine with OR. TRADITIONAL with
     * MYSTERY gives 1 | 4 = 5, and (mask & EVENT.flagBit) != 0 tests for EVENT.
     */
    public final int flagBit;
    /**
     * Holds 0 for the types given no still drawable, such as WEBCAM and VIRTUAL_CACHE. 0 is not a
     * valid resource id, so a caller has to handle it before loading a drawable.
     */
    public final int iconResId;
    public final int nameResId;
    /**
     * Several constants share one link resource; for example, EVENT, CITO and MEGA_EVENT all use
     * the event one.
     */
    public final int onboardingUrlResId;
    public final int typeCode;

    private GeocacheType(int typeCode, int nameResId, int descriptionResId, int onboardingUrlResId, int iconResId, int flagBit) {
        this.typeCode = typeCode;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.onboardingUrlResId = onboardingUrlResId;
        this.iconResId = iconResId;
        this.flagBit = flagBit;
    }

    /**
     * Scans every constant without stopping at the first hit; the codes are distinct, so at most
     * one matches. An unknown code falls back to TRADITIONAL: fromTypeCode(137) returns
     * EARTHCACHE, and fromTypeCode(1) returns TRADITIONAL.
     */
    public static GeocacheType fromTypeCode(int typeCode) {
        GeocacheType match = TRADITIONAL;
        for (GeocacheType type : values()) {
            if (typeCode == type.typeCode) {
                match = type;
            }
        }
        return match;
    }
}
