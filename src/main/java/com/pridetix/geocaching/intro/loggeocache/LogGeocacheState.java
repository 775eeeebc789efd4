/*
 * Two singleton states share one marker interface. Each has a private constructor and a single
 * INSTANCE, equals any object of its own class, returns a fixed hash and prints a short name.
 */
package com.pridetix.geocaching.intro.loggeocache;

// State
public interface LogGeocacheState {
    final class IdleState implements LogGeocacheState {
        public static final IdleState INSTANCE = new IdleState();

        private IdleState() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // With one instance, identity already covers equality; this check returns false for
            // null and for the other state.
            if (!(o instanceof IdleState)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash stays consistent with equals, since every IdleState compares equal.
            return -276002613;
        }

        @Override
        public String toString() {
            return "Idle";
        }
    }

    final class PickerState implements LogGeocacheState {
        public static final PickerState INSTANCE = new PickerState();

        private PickerState() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PickerState)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Constant for the same reason as IdleState: all PickerState objects are equal.
            return 1254223813;
        }

        @Override
        public String toString() {
            return "Picker";
        }
    }
}
