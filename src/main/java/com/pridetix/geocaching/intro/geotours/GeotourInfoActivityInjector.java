/*
 * Puts the given presenter into a GeotourInfoActivity's field, replacing any earlier one.
 */
package com.pridetix.geocaching.intro.geotours;

public final class GeotourInfoActivityInjector {

    public static void injectPresenter(GeotourInfoActivity activity, GeotourInfoPresenter presenter) {
        activity.presenter = presenter;
    }
}
