/*
 * Writes the given presenter straight into a GeotourDirectoryActivity's field, replacing any
 * earlier one.
 */
package com.pridetix.geocaching.intro.geotours;

public final class GeotourDirectoryActivityInjector {

    public static void injectPresenter(GeotourDirectoryActivity activity, GeotourDirectoryPresenter presenter) {
        activity.presenter = presenter;
    }
}
