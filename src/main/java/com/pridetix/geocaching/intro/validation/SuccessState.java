/*
 * A final UserValidationState subtype built with the superclass's no-argument constructor.
 */
package com.pridetix.geocaching.intro.validation;

public final class SuccessState extends UserValidationState {
    /**
     * Carries no data.
     */
    public SuccessState() {
        super();
    }
}
