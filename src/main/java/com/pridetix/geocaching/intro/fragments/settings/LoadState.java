/*
 * Loading-progress states for settings. Each state is a data-free singleton reached through its
 * INSTANCE field.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public interface LoadState {

    /**
     * The state before any load has begun. Its private constructor makes INSTANCE the only object,
     * and equals matches any NotStartedState by type alone.
     */
    final class NotStartedState implements LoadState {
        public static final NotStartedState INSTANCE = new NotStartedState();

        private NotStartedState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NotStartedState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -987572426;
        }

        @Override
        public String toString() {
            return "NotStarted";
        }
    }

    /**
     * The state while a load is in progress. It is a singleton whose type-only equals and constant
     * hashCode agree.
     */
    final class StartedState implements LoadState {
        public static final StartedState INSTANCE = new StartedState();

        private StartedState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StartedState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1641394297;
        }

        @Override
        public String toString() {
            return "Started";
        }
    }

    /**
     * The state for a load that finished with nothing to show. Like the other two states, it
     * compares equal to any EmptyState, and toString gives "Empty".
     */
    final class EmptyState implements LoadState {
        public static final EmptyState INSTANCE = new EmptyState();

        private EmptyState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EmptyState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 234394437;
        }

        @Override
        public String toString() {
            return "Empty";
        }
    }
}
