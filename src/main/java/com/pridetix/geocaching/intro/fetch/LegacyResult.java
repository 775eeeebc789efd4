/*
 * Closed set of outcomes for a legacy geocache lookup: Success wraps the LegacyGeocache, while
 * Error and Pmo are payload-free singletons shared through INSTANCE, so callers can compare them
 * by identity.
 */
package com.pridetix.geocaching.intro.fetch;

import com.pridetix.geocaching.intro.types.LegacyGeocache;

public abstract class LegacyResult {

    /**
     * Private so no subclasses exist beyond the three nested ones.
     */
    private LegacyResult() {
    }

    public static final class Success extends LegacyResult {
        private final LegacyGeocache geocache;

        public Success(LegacyGeocache geocache) {
            this.geocache = geocache;
        }

        public final LegacyGeocache getGeocache() {
            return geocache;
        }
    }

    public static final class Error extends LegacyResult {
        public static final Error INSTANCE = new Error();

        private Error() {
        }
    }

    public static final class Pmo extends LegacyResult {
        public static final Pmo INSTANCE = new Pmo();

        private Pmo() {
        }
    }
}
