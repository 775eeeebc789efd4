package com.pridetix.geocaching.intro.validation;

public final class SuccessState extends UserValidationState {
    /**
     * Carries no data; passes null to the UserValidationState constructor.
     */
    public SuccessState() {
        super(null);
    }
}
