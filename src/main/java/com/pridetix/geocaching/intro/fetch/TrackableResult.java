/*
 * A closed pair of results, Success and Error, each a single shared instance. The private
 * constructor lets only the nested classes extend it, so callers can test a result by identity or
 * instanceof.
 */
package com.pridetix.geocaching.intro.fetch;

public abstract class TrackableResult {

    private TrackableResult() {}

    public static final class Success extends TrackableResult {
        public static final Success INSTANCE;

        static {
            INSTANCE = new Success();
        }

        private Success() {
            super();
        }
    }

    public static final class Error extends TrackableResult {
        public static final TrackableResult.Error INSTANCE;

        static {
            INSTANCE = new TrackableResult.Error();
        }

        private Error() {
            super();
        }
    }
}
