package com.pridetix.geocaching.intro.fetch;

/**
 * The private constructor means only the nested Success and Error can extend this. Each is a
 * single shared INSTANCE, so results can be compared by identity.
 */
public abstract class TrackableResult {

    private TrackableResult() {}

    public static final class Success extends TrackableResult {
        public static final Success INSTANCE;

        static {
            Success instance = new Success();
            INSTANCE = instance;
        }

        private Success() {
            super();
        }
    }

    public static final class Error extends TrackableResult {
        public static final TrackableResult.Error INSTANCE;

        static {
            TrackableResult.Error instance = new TrackableResult.Error();
            INSTANCE = instance;
        }

        private Error() {
            super();
        }
    }
}
