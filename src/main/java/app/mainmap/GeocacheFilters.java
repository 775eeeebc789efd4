/*
 * Decides whether a geocache is shown: its state must report available and must not report
 * archived.
 */
package app.mainmap;

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity;

public final class GeocacheFilters {

    public static boolean isVisible(final LiteGeocacheEntity geocache) {
        return isVisibleInternal(geocache);
    }

    private static boolean isVisibleInternal(final LiteGeocacheEntity liteGeocacheEntity) {
        return liteGeocacheEntity.getState().isAvailable()
                && !liteGeocacheEntity.getState().isArchived();
    }
}
