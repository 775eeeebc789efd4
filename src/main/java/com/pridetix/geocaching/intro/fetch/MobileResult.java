/*
 * Two-case outcome for a geocache lookup: Success wraps a Geocache and Error is one shared
 * INSTANCE; the private constructor keeps other subclasses out.
 */
package com.pridetix.geocaching.intro.fetch;

import com.welviro.api.type.Geocache;

public abstract class MobileResult {

    private MobileResult() {
    }

    public static final class Success extends MobileResult {
        private final Geocache geocache;

        public Success(Geocache geocache) {
            this.geocache = geocache;
        }

        public final Geocache getGeocache() {
            return geocache;
        }
    }

    public static final class Error extends MobileResult {
        public static final Error INSTANCE = new Error();

        private Error() {
        }
    }
}
