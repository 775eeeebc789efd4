/*
 * Lists the LaunchDarkly flags the app knows, each holding the remote key the flag is looked up by
 * and a FlagValueType for the kind of value it carries. A constant either gives its key explicitly
 * or, through the one-argument constructor, takes its own Java name as the key. getKey and
 * getValueType return the two fields.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly;

public enum LaunchDarklyFlag {

    /**
     * Explicit keys are the strings LaunchDarkly matches, and several differ from the constant
     * name. For example, SHOW_HOME_LOCATION_SETTING uses "new-cache-notifications-public-release",
     * so search by key when tracing a flag.
     */
    SHOW_ANIMALS_OF_THE_WORLD("show-animals-of-the-world", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_FCM_TOKEN_SELECT("show-FCM-token-mobile", FlagValueType.FeatureFlagType.INSTANCE),
    DISPLAY_SUMMER_CAMPAIGN_2020("display-summer-promo-2020", FlagValueType.FeatureFlagType.INSTANCE),
    DISPLAY_WOW_CAMPAIGN_PART_2("display-spring-promo-2021", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_AR_ATTRIBUTE_IN_FILTER("show-ar-attributes-as-filter", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_TEN_PERCENT_MENU("show-mobile-10-percent-menu", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_FIZZY_D_T_SEARCH("d-t-grid-search-mobile", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_TRACKABLE_ONLY_FILTER("trackable-filter-mobile", FlagValueType.FeatureFlagType.INSTANCE),
    HIGHLY_FAVORITED_CACHES_MAP_LAYER_TOGGLE("highly-favorited-caches-map-layer-toggle", FlagValueType.FeatureFlagType.INSTANCE),
    DISCOUNT_TEST("discount-test-2023", FlagValueType.FeatureFlagType.INSTANCE),
    CACHE_DETAILS_EVENT_TIMES_MOBILE("cache-details-event-times-mobile", FlagValueType.FeatureFlagType.INSTANCE),
    SECURE_MEMBER_PRICE_MESSAGE("secure-member-price-message", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_HOME_LOCATION_SETTING("new-cache-notifications-public-release", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_NOTIFICATION_SETTING("new-cache-notifications-lackey-reviewer-release", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_FAVORITE_POINTS("display-favorite-points-profile", FlagValueType.FeatureFlagType.INSTANCE),
    STATISTICS("show-statistics", FlagValueType.FeatureFlagType.INSTANCE),
    DISPLAY_MARKETING_PROMOTIONS("display-marketing-promotions", FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_BENEFITS_AFTER_UPGRADE("show-benefits-after-upgrade", FlagValueType.FeatureFlagType.INSTANCE),
    IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL("is-eligible-for-discounted-upsell", FlagValueType.FeatureFlagType.INSTANCE),
    /**
     * From here the keys are the uppercase constant names themselves, such as "BLOCK_PARTY".
     * Renaming one of these constants changes the key it is requested under.
     */
    BETTER_EVENTS_FILTER(FlagValueType.FeatureFlagType.INSTANCE),
    BETTER_EVENTS_MAP(FlagValueType.FeatureFlagType.INSTANCE),
    BLOCK_PARTY(FlagValueType.FeatureFlagType.INSTANCE),
    CACHE_DETAILS_REWORK(FlagValueType.FeatureFlagType.INSTANCE),
    CAMPAIGN_CAROUSEL_SWITCH(FlagValueType.FeatureFlagType.INSTANCE),
    COMMUNITY_CELEBRATION(FlagValueType.FeatureFlagType.INSTANCE),
    DIGITAL_TREASURES_CAROUSEL_SWITCH(FlagValueType.FeatureFlagType.INSTANCE),
    EUR_WITH_BULGARIAN_PRICE(FlagValueType.FeatureFlagType.INSTANCE),
    HFC_UPDATE_ON_ZOOM(FlagValueType.FeatureFlagType.INSTANCE),
    LOCATIONLESS_CACHE(FlagValueType.FeatureFlagType.INSTANCE),
    NEW_MESSAGE_CENTER(FlagValueType.FeatureFlagType.INSTANCE),
    PAST_LOGS_GALLERY(FlagValueType.FeatureFlagType.INSTANCE),
    PAUSE_ITERABLE_NOIFICATIONS(FlagValueType.FeatureFlagType.INSTANCE),
    PROFILE_TREASURES_ROW(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_ADVENTURES(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_EXPERIMENTAL_FEATURES(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_FRIENDS_LOGS(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_NEW_PROFILE(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_THREE_NEW_ATTRIBUTES_IN_FILTER(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_TRAD_HIDING(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_TRAD_HIDING_FINAL(FlagValueType.FeatureFlagType.INSTANCE),
    SHOW_UPCOMING_SOUVENIRS(FlagValueType.FeatureFlagType.INSTANCE),
    TRACKABLE_SCREEN(FlagValueType.FeatureFlagType.INSTANCE),
    /**
     * This is the only flag typed as a number; every other constant is a feature flag.
     */
    ITERABLE_DISPLAY_INTERVAL(FlagValueType.NumberFlagType.INSTANCE),
    /**
     * Comes after the name-keyed block yet gives an explicit key, so it goes through the
     * two-argument constructor.
     */
    FRIEND_MILESTONE_NOTIFICATION("friend-milestone-notification", FlagValueType.FeatureFlagType.INSTANCE);

    /**
     * For a flag whose remote key nothing in the app names, the constant's name stands as its key.
     */
    LaunchDarklyFlag(FlagValueType valueType) {
        this.key = name();
        this.valueType = valueType;
    }

    /**
     * Stores the given key unchanged, with no check that it is unique among the constants.
     */
    LaunchDarklyFlag(String key, FlagValueType valueType) {
        this.key = key;
        this.valueType = valueType;
    }

    /**
     * Both fields are final and set once per constant, so a flag's key and type cannot change at
     * runtime.
     */
    private final String key;
    private final FlagValueType valueType;

    public final String getKey() {
        return this.key;
    }

    public final FlagValueType getValueType() {
        return this.valueType;
    }
}
