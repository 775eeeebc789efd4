/*
 * Outcome of a combination lookup with three cases: Success, built from a geocache code, and the
 * payload-free Error and Pmo singletons reached through INSTANCE.
 */
package com.pridetix.geocaching.intro.fetch;

public abstract class CombinationResult {

    private CombinationResult() {
    }

    public static final class Success extends CombinationResult {
        public Success(String geocacheCode) {
        }
    }

    public static final class Error extends CombinationResult {
        public static final Error INSTANCE = new Error();

        private Error() {
        }
    }

    public static final class Pmo extends CombinationResult {
        public static final Pmo INSTANCE = new Pmo();

        private Pmo() {
        }
    }
}
