/*
 * Immutable holder for the three int values of a recovery form's title, hint text and direction
 * text; equality, hashing and toString are all derived from those three ints alone.
 */
package com.pridetix.geocaching.intro.recovery;

public final class RecoveryFormValues {
    private final int directionText;
    private final int hintText;
    private final int title;

    /**
     * Arguments come in the order title, hint, direction, the reverse of the field declarations,
     * so positional callers must follow this signature.
     */
    public RecoveryFormValues(int title, int hintText, int directionText) {
        this.title = title;
        this.hintText = hintText;
        this.directionText = directionText;
    }

    public final int getDirectionText() {
        return this.directionText;
    }

    public final int getHintText() {
        return this.hintText;
    }

    public final int getTitle() {
        return this.title;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecoveryFormValues)) {
            return false;
        }
        RecoveryFormValues recoveryFormValues = (RecoveryFormValues) obj;
        // Fields are compared one at a time and the method returns false at the first mismatch, so
        // two objects are equal only when all three ints match.
        if (this.title != recoveryFormValues.title) {
            return false;
        }
        if (this.hintText != recoveryFormValues.hintText) {
            return false;
        }
        return this.directionText == recoveryFormValues.directionText;
    }

    public int hashCode() {
        // Integer.hashCode returns the int itself, so title 1, hint 2 and direction 3 give
        // (1*31+2)*31+3 = 1026; equal objects therefore always share a hash.
        return (((Integer.hashCode(this.title) * 31) + Integer.hashCode(this.hintText)) * 31) + Integer.hashCode(this.directionText);
    }

    public String toString() {
        return "RecoveryFormValues(title=" + this.title + ", hintText=" + this.hintText + ", directionText=" + this.directionText + ')';
    }
}
