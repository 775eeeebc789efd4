/*
 * Enumerates the app's flags, each pairing a string key with a FlagType. All constants except
 * UPSELL_AB share the single FlagType.Feature instance. UPSELL_AB carries an AbTest whose variant
 * list holds index 0 "Control" and index 1 "Experiment". Those indices match their list positions,
 * so a variant's title can be found by index. Keys are returned by getKey exactly as written.
 */
package com.pridetix.geocaching.intro.launchdarkly;

import kotlin.collections.CollectionsKt;

public enum FeatureFlag {
    SHOW_FAVORITE_POINTS("display-favorite-points-profile", FlagType.Feature.INSTANCE),
    STATISTICS("show-statistics", FlagType.Feature.INSTANCE),
    SHOW_TOU("show-terms-of-use-and-privacy-policy", FlagType.Feature.INSTANCE),
    DISPLAY_MARKETING_PROMOTIONS("display-marketing-promotions", FlagType.Feature.INSTANCE),
    SHOW_BENEFITS_AFTER_UPGRADE("show-benefits-after-upgrade", FlagType.Feature.INSTANCE),
    IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL("is-eligible-for-discounted-upsell", FlagType.Feature.INSTANCE),
    SHOW_GOOGLE_LOG_IN("show-google-login-button", FlagType.Feature.INSTANCE),
    DISPLAY_SUMMER_CAMPAIGN_2020("display-summer-promo-2020", FlagType.Feature.INSTANCE),
    SHOW_AR_ATTRIBUTE_IN_FILTER("show-ar-attributes-as-filter", FlagType.Feature.INSTANCE),
    SHOW_QUICK_NAVIGATION_BUTTON("show-finds-seven-days-navigation", FlagType.Feature.INSTANCE),
    SHOW_ATTRIBUTES_FILTER("show-attributes-as-filter", FlagType.Feature.INSTANCE),
    UPSELL_AB("signup-upsell2", new FlagType.AbTest(CollectionsKt.listOf(new AbTestVariant[]{new AbTestVariant(0, "Control"), new AbTestVariant(1, "Experiment")})));

    private final String key;
    private final FlagType flagType;

    private FeatureFlag(String key, FlagType flagType) {
        this.key = key;
        this.flagType = flagType;
    }

    public final String getKey() {
        return this.key;
    }

    public final FlagType getFlagType() {
        return this.flagType;
    }
}
