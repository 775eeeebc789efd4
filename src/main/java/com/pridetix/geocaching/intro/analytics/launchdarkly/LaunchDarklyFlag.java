package com.pridetix.geocaching.intro.analytics.launchdarkly;

/**
 * Each constant maps to a remote flag key. Several keys differ from the constant name, for example
 * SHOW_HOME_LOCATION_SETTING, so look flags up by getKey and not by name(). Keys must match
 * exactly, including case such as "FCM".
 */
public enum LaunchDarklyFlag {

    SHOW_ANIMALS_OF_THE_WORLD("show-animals-of-the-world", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_FCM_TOKEN_SELECT("show-FCM-token-mobile", LaunchDarklyValueType.BooleanType.INSTANCE),
    DISPLAY_SUMMER_CAMPAIGN_2020("display-summer-promo-2020", LaunchDarklyValueType.BooleanType.INSTANCE),
    DISPLAY_WOW_CAMPAIGN_PART_2("display-spring-promo-2021", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_AR_ATTRIBUTE_IN_FILTER("show-ar-attributes-as-filter", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_TEN_PERCENT_MENU("show-mobile-10-percent-menu", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_FIZZY_D_T_SEARCH("d-t-grid-search-mobile", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_TRACKABLE_ONLY_FILTER("trackable-filter-mobile", LaunchDarklyValueType.BooleanType.INSTANCE),
    HIGHLY_FAVORITED_CACHES_MAP_LAYER_TOGGLE("highly-favorited-caches-map-layer-toggle", LaunchDarklyValueType.BooleanType.INSTANCE),
    DISCOUNT_TEST("discount-test-2023", LaunchDarklyValueType.BooleanType.INSTANCE),
    CACHE_DETAILS_EVENT_TIMES_MOBILE("cache-details-event-times-mobile", LaunchDarklyValueType.BooleanType.INSTANCE),
    SECURE_MEMBER_PRICE_MESSAGE("secure-member-price-message", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_HOME_LOCATION_SETTING("new-cache-notifications-public-release", LaunchDarklyValueType.BooleanType.INSTANCE),
    SHOW_NOTIFICATION_SETTING("new-cache-notifications-lackey-reviewer-release", LaunchDarklyValueType.BooleanType.INSTANCE),
    FRIEND_MILESTONE_NOTIFICATION("friend-milestone-notification", LaunchDarklyValueType.BooleanType.INSTANCE);

    /**
     * Despite its name, defaultValue holds a value type, not a concrete default. Every entry shown
     * uses BooleanType.
     */
    LaunchDarklyFlag(String key, LaunchDarklyValueType defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private final String key;
    private final LaunchDarklyValueType defaultValue;

    public final String getKey() {
        return this.key;
    }

    public final LaunchDarklyValueType getDefaultValue() {
        return this.defaultValue;
    }
}
