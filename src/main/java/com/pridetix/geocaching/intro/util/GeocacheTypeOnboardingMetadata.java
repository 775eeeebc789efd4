/*
 * Maps each geocache type code to the string and image resources for its onboarding screen, plus a
 * distinct bit flag. Lookups go through fromCacheTypeId, which scans all constants and falls back
 * to TRADITIONAL. Event-style types share the event URL and image.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocache.model.CacheType;

public enum GeocacheTypeOnboardingMetadata {
	/**
	 * Each flag is a separate power of two, from 0x0001 for TRADITIONAL up to 0x40000 for
	 * LOCATIONLESS, so flags can be OR-ed into one int; a new constant needs the next free bit,
	 * 0x80000.
	 */
	TRADITIONAL(CacheType.TRADITIONAL.getCode(), R.string.cache_type_traditional, R.string.type_traditional_description, R.string.onboarding_traditional_url, R.drawable.traditional_still, 0x0001),
	MULTI(CacheType.MULTI.getCode(), R.string.cache_type_multi, R.string.type_multi_description, R.string.onboarding_multi_url, R.drawable.multi_still, 0x0002),
	MYSTERY(CacheType.MYSTERY.getCode(), R.string.cache_type_mystery, R.string.type_mystery_description, R.string.onboarding_mystery_url, R.drawable.mystery_still, 0x0004),
	EVENT(CacheType.EVENT.getCode(), R.string.cache_type_event, R.string.type_event_description, R.string.onboarding_event_url, R.drawable.event_still, 0x0008),
	/**
	 * CITO and the other event kinds reuse the EVENT onboarding URL and image and differ only in
	 * title and description.
	 */
	CITO(CacheType.CITO.getCode(),R.string.cache_type_cito, R.string.type_cito_description, R.string.onboarding_event_url, R.drawable.event_still, 0x0010),
	MEGA_EVENT(CacheType.MEGA_EVENT.getCode(), R.string.cache_type_mega_event, R.string.type_mega_event_description, R.string.onboarding_event_url, R.drawable.event_still, 0x0020),
	GIGA_EVENT(CacheType.GIGA_EVENT.getCode(), R.string.cache_type_giga_event, R.string.type_giga_event_description, R.string.onboarding_event_url, R.drawable.event_still, 0x0040),
	BLOCK_PARTY(CacheType.BLOCKPARTY.getCode(),R.string.cache_type_hq_block_party, R.string.type_block_party_description, R.string.onboarding_event_url, R.drawable.event_still, 0x0080),
	/**
	 * 0 is not a valid Android resource id, so here it marks a type with no onboarding image.
	 */
	WEBCAM(CacheType.WEB_CAM.getCode(),R.string.cache_type_webcam, R.string.type_webcam_description, R.string.onboarding_traditional_url, 0, 0x0100),
	VIRTUAL_CACHE(CacheType.VIRTUAL.getCode(), R.string.cache_type_virtual_cache, R.string.type_virtual_description, R.string.onboarding_traditional_url, 0, 0x0200),
	EARTHCACHE(CacheType.EARTH_CACHE.getCode(), R.string.cache_type_earthcache, R.string.type_earthcache_description, R.string.onboarding_earthcache_url, R.drawable.earth_still, 0x0400),
	WHEREIGO(CacheType.WHERE_I_GO.getCode(),R.string.cache_type_wherigo, R.string.type_wherigo_description, R.string.onboarding_traditional_url, 0, 0x0800),
	LETTERBOX_HYBRID(CacheType.LETTERBOX.getCode(),R.string.cache_type_letterbox_hybrid, R.string.type_letterbox_description, R.string.onboarding_traditional_url, 0, 0x1000),
	HEADQUARTERS(CacheType.HQ.getCode(), R.string.cache_type_hq, R.string.type_headquarters_description, R.string.onboarding_traditional_url, 0, 0x2000),
	PROJECT_APE_CACHE(CacheType.PROJECT_APE.getCode(),R.string.cache_type_ape, R.string.type_project_ape_description, R.string.onboarding_traditional_url, 0, 0x4000),
	GPS_MAZE(CacheType.MAZE.getCode(), R.string.cache_type_maze_event, R.string.type_gps_maze_description, R.string.onboarding_traditional_url, 0, 0x8000),
	HQ_CELEBRATION(CacheType.HQ_CELEBRATION.getCode(), R.string.cache_type_hq_celebration, R.string.type_hq_celebration_description, R.string.onboarding_event_url, R.drawable.event_still, 0x10000),
	CELEBRATION(CacheType.CELEBRATION_EVENT.getCode(), R.string.cache_type_celebration_event, R.string.type_celebration_event_description, R.string.onboarding_event_url, R.drawable.event_still, 0x20000),
	/**
	 * LOCATIONLESS uses the event URL but, unlike the event types, has no image.
	 */
	LOCATIONLESS(CacheType.LOCATIONLESS.getCode(), R.string.cache_type_locationless, R.string.type_locationless_description, R.string.onboarding_event_url, 0, 0x40000)
	;

	/**
	 * Type code taken from CacheType; fromCacheTypeId matches on this.
	 */
	public final int cacheTypeId;
	public final int titleRes;
	public final int descriptionRes;
	public final int urlRes;
	public final int imageRes;
	/**
	 * Single-bit mask unique to this constant.
	 */
	public final int flag;

	GeocacheTypeOnboardingMetadata(int cacheTypeId, int titleRes, int descriptionRes, int urlRes, int imageRes, int flag) {
		this.cacheTypeId = cacheTypeId;
		this.titleRes = titleRes;
		this.descriptionRes = descriptionRes;
		this.urlRes = urlRes;
		this.imageRes = imageRes;
		this.flag = flag;
	}

	/**
	 * Linear scan over all 19 constants; an id that matches none of them returns TRADITIONAL.
	 */
	public static GeocacheTypeOnboardingMetadata fromCacheTypeId(int cacheTypeId) {
		GeocacheTypeOnboardingMetadata value = TRADITIONAL;
		// The loop does not break, so if two constants ever share an id, the later one in
		// declaration order wins.
		for (GeocacheTypeOnboardingMetadata metadata : values()) {
			if (cacheTypeId == metadata.cacheTypeId) {
				value = metadata;
			}
		}
		return value;
	}
}
