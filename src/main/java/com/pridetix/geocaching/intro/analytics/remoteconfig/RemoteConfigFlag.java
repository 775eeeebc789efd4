/*
 * Lists the remote config parameters the app reads. Each holds the parameter key and a
 * RemoteConfigParamType saying whether the value is a boolean, a number or JSON. The key is either
 * given explicitly or taken from the constant's own name.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig;

public enum RemoteConfigFlag {

    /**
     * Explicit keys mix camelCase, snake_case and leading capitals, for example
     * "shop_link_presentation" and "FTUEStopOnMap", and must match the remote name exactly.
     */
    SHOW_CAMPAIGN_CAROUSEL("showCampaignCarousel", RemoteConfigParamType.BOOLEAN),
    SHOW_CACHE_HELP_TRADITIONAL("closeToCacheHelpTraditional", RemoteConfigParamType.BOOLEAN),
    FTUE_STOP_ON_MAP("FTUEStopOnMap", RemoteConfigParamType.BOOLEAN),
    SHOW_NEW_CACHE_NOTIFICATION("newCacheNotifications", RemoteConfigParamType.BOOLEAN),
    SHOP_LINK_PRESENTATION("shop_link_presentation", RemoteConfigParamType.JSON),
    DEFAULT_MAP_TYPE("defaultMap", RemoteConfigParamType.NUMBER),
    SHOW_DOWNTIME_BANNER("showMobileDowntimeBanner", RemoteConfigParamType.BOOLEAN),
    /**
     * These take the constant's uppercase name as the key, so renaming one changes the parameter
     * it reads.
     */
    FULL_SCREEN_PERMISSION_PROMPT(RemoteConfigParamType.BOOLEAN),
    HIDE_FTUE(RemoteConfigParamType.BOOLEAN),
    RECENT_LOG_ICONS(RemoteConfigParamType.BOOLEAN),
    LOCKED_CACHE_UPSELL(RemoteConfigParamType.NUMBER),
    CACHE_SUGGESTION_COUNT(RemoteConfigParamType.NUMBER),
    SUGGESTED_CACHES_ON_MAP(RemoteConfigParamType.BOOLEAN),
    HFC_ZOOM_P(RemoteConfigParamType.NUMBER),
    HFC_ZOOM_Y_MIN(RemoteConfigParamType.NUMBER),
    SUGGESTED_CACHES_MAX(RemoteConfigParamType.NUMBER),
    SPOILER_PHOTO_MVP(RemoteConfigParamType.BOOLEAN),
    EMPTY_HIDES_SCREEN_LINK(RemoteConfigParamType.BOOLEAN),
    SHOW_FILTER_BUTTON_TOOLTIP(RemoteConfigParamType.BOOLEAN),
    START_NAV_ON_TRAY(RemoteConfigParamType.BOOLEAN),
    WIN_BACK_FLOW(RemoteConfigParamType.BOOLEAN),
    UPSELL_SCREEN_TEST(RemoteConfigParamType.BOOLEAN),
    BENEFITS_UPSELL_COPY_NOV2023(RemoteConfigParamType.BOOLEAN),
    BENEFITS_UPSELL_ICONS_NOV2023(RemoteConfigParamType.BOOLEAN),
    WHY_DO_WE_CHARGE(RemoteConfigParamType.BOOLEAN),
    UPSELL_SCREEN_BUTTON_TEST(RemoteConfigParamType.NUMBER);

    /**
     * For a parameter whose remote name nothing in the app names, the constant's name stands as its key.
     */
    RemoteConfigFlag(RemoteConfigParamType paramType) {
        this.key = name();
        this.paramType = paramType;
    }

    RemoteConfigFlag(String key, RemoteConfigParamType paramType) {
        this.key = key;
        this.paramType = paramType;
    }

    /**
     * Both fields are set once per constant, by whichever constructor its arguments select.
     */
    private final String key;
    private final RemoteConfigParamType paramType;

    public final String getKey() {
        return this.key;
    }
}
