package com.pridetix.geocaching.intro.analytics.remoteconfig;

/**
 * Keys are remote config parameter names and keep their mixed casing. paramType tells how each
 * value is read: boolean, JSON or number.
 */
public enum RemoteConfigFlag {

    SHOW_CAMPAIGN_CAROUSEL("showCampaignCarousel", RemoteConfigParamType.BOOLEAN),
    SHOW_CACHE_HELP_TRADITIONAL("closeToCacheHelpTraditional", RemoteConfigParamType.BOOLEAN),
    FTUE_STOP_ON_MAP("FTUEStopOnMap", RemoteConfigParamType.BOOLEAN),
    SHOW_NEW_CACHE_NOTIFICATION("newCacheNotifications", RemoteConfigParamType.BOOLEAN),
    SHOP_LINK_PRESENTATION("shop_link_presentation", RemoteConfigParamType.JSON),
    DEFAULT_MAP_TYPE("defaultMap", RemoteConfigParamType.NUMBER),
    SHOW_DOWNTIME_BANNER("showMobileDowntimeBanner", RemoteConfigParamType.BOOLEAN);

    RemoteConfigFlag(String key, RemoteConfigParamType paramType) {
        this.key = key;
        this.paramType = paramType;
    }

    private final String key;
    private final RemoteConfigParamType paramType;

    public final String getKey() {
        return this.key;
    }
}
