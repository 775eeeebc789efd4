/*
 * Models the outcome of fetching cache details as a closed set of cases: Success carries a
 * LegacyGeocache, while Error and Pmo carry nothing and each exist as one shared INSTANCE.
 */
package com.pridetix.geocaching.intro.fetch;

import com.pridetix.geocaching.intro.types.LegacyGeocache;

public abstract class CacheDetailsFetcherResult {

    /**
     * Private, so only the nested classes can extend it and callers can match on exactly these
     * three cases.
     */
    private CacheDetailsFetcherResult() {
    }

    public static final class Success extends CacheDetailsFetcherResult {
        private final LegacyGeocache geocache;

        public Success(LegacyGeocache geocache) {
            this.geocache = geocache;
        }

        public final LegacyGeocache getGeocache() {
            return geocache;
        }
    }

    public static final class Error extends CacheDetailsFetcherResult {
        public static final Error INSTANCE = new Error();

        private Error() {
        }
    }

    public static final class Pmo extends CacheDetailsFetcherResult {
        public static final Pmo INSTANCE = new Pmo();

        private Pmo() {
        }
    }
}
