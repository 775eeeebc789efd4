/*
 * Holds the outcome of a username check as a sealed pair. Valid carries the accepted string and
 * Invalid carries the UsernameValidationError that caused rejection. The permits clause lets code
 * switching over a result cover exactly these two cases. Both subclasses define equals, hashCode
 * and toString by their single field, so results compare by value.
 */
package com.pridetix.geocaching.intro.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract sealed class UsernameValidationResult permits UsernameValidationResult.Invalid, UsernameValidationResult.Valid {
    private UsernameValidationResult() {
    }

    // constructor used by the subclasses
    public UsernameValidationResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Invalid extends UsernameValidationResult {
        private final UsernameValidationError validationError;

        public Invalid(UsernameValidationError validationError) {
            super(null);
            this.validationError = validationError;
        }

        public final UsernameValidationError getValidationError() {
            return this.validationError;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Invalid) {
                    Invalid invalid = (Invalid) obj;
                    if (Intrinsics.areEqual(this.validationError, invalid.validationError)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            UsernameValidationError usernameValidationError = this.validationError;
            // A null error hashes to 0, matching the null-safe comparison in equals.
            return usernameValidationError != null ? usernameValidationError.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Invalid(validationError=" + this.validationError + ")";
        }
    }

    public static final class Valid extends UsernameValidationResult {
        private final String validString;

        public Valid(String validString) {
            super(null);
            this.validString = validString;
        }

        public final String getValidString() {
            return this.validString;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Valid) {
                    Valid valid = (Valid) obj;
                    if (Intrinsics.areEqual(this.validString, valid.validString)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.validString;
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Valid(validString=" + this.validString + ")";
        }
    }
}
