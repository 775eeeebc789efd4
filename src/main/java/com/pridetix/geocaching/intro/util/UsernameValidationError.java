/*
 * Lists the reasons a username can fail validation. InvalidCharacters carries the rejected
 * characters and compares by value, while NoSpacesAllowed, TooLong and TooShort are shared
 * singletons. The no-argument constructor is private, so new errors can only come from the public
 * constructor that takes a marker. Subclasses call it with null, since the marker is never read.
 */
package com.pridetix.geocaching.intro.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class UsernameValidationError {
    private UsernameValidationError() {
    }

    // constructor used by the subclasses
    public UsernameValidationError(DefaultConstructorMarker marker) {
        this();
    }

    public static final class InvalidCharacters extends UsernameValidationError {
        private final String invalidCharacters;

        public InvalidCharacters(String invalidCharacters) {
            super(null);
            this.invalidCharacters = invalidCharacters;
        }

        /**
         * May be null, because the constructor accepts any string.
         */
        public final String getInvalidCharacters() {
            return this.invalidCharacters;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InvalidCharacters) {
                    InvalidCharacters invalidCharacters = (InvalidCharacters) obj;
                    if (Intrinsics.areEqual(this.invalidCharacters, invalidCharacters.invalidCharacters)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.invalidCharacters;
            // A null string hashes to 0, consistent with the null-safe equals.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "InvalidCharacters(invalidCharacters=" + this.invalidCharacters + ")";
        }
    }

    public static final class NoSpacesAllowed extends UsernameValidationError {
        /**
         * The singleton errors do not override equals, so they compare by identity and callers
         * should use INSTANCE.
         */
        public static final NoSpacesAllowed INSTANCE = new NoSpacesAllowed();

        private NoSpacesAllowed() {
            super(null);
        }
    }

    public static final class TooLong extends UsernameValidationError {
        public static final TooLong INSTANCE = new TooLong();

        private TooLong() {
            super(null);
        }
    }

    public static final class TooShort extends UsernameValidationError {
        public static final TooShort INSTANCE = new TooShort();

        private TooShort() {
            super(null);
        }
    }
}
