/*
 * Wraps an int string-resource id in an immutable value type. Static helpers give the same
 * equality, hash and text results from a bare int, so code holding only the int agrees with code
 * holding a BulletPoint. Two BulletPoints are equal exactly when their ids match.
 */
package com.pridetix.geocaching.intro.experimentalfeatures;

public interface ExperimentalBulletPoints {
    final class BulletPoint {
        private final int stringRes;

        private BulletPoint(int bulletId) {
            this.stringRes = bulletId;
        }

        /**
         * The constructor is private, so this is the only way to create a BulletPoint from
         * outside; each call allocates a new object.
         */
        public static final BulletPoint box(int resource) {
            return new BulletPoint(resource);
        }

        public static int constructorImpl(int resource) {
            return resource;
        }

        public static boolean equalsImpl(int resource, Object other) {
            if (!(other instanceof BulletPoint)) {
                return false;
            }
            return resource == ((BulletPoint) other).getStringRes();
        }

        public static int hashCodeImpl(int resource) {
            return Integer.hashCode(resource);
        }

        public static String toStringImpl(int resource) {
            return "BulletPoint(stringRes=" + resource + ")";
        }

        public int getStringRes() {
            return stringRes;
        }

        @Override
        public String toString() {
            return "BulletPoint(stringRes=" + stringRes + ")";
        }

        @Override
        public int hashCode() {
            // Returns the id itself, which is the same value Integer.hashCode gives in
            // hashCodeImpl, so both paths hash alike.
            return stringRes;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BulletPoint)) {
                return false;
            }

            int otherResource = ((BulletPoint) other).getStringRes();
            return stringRes == otherResource;
        }
    }
}
