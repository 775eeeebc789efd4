package com.pridetix.geocaching.intro.validation;

public final class LoadingState extends UserValidationState {
    /**
     * Carries no data; passes null to the UserValidationState constructor.
     */
    public LoadingState() {
        super(null);
    }
}
