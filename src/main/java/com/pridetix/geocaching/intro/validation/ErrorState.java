/*
 * A final UserValidationState subtype whose constructor passes null upward.
 */
package com.pridetix.geocaching.intro.validation;

public final class ErrorState extends UserValidationState {
    public ErrorState() {
        super(null);
    }
}
