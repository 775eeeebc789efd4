/*
 * Singleton ValidationState exposed as INSTANCE; the private constructor keeps it the only
 * instance.
 */
package com.pridetix.geocaching.intro.validation;

public final class ValidationInProgressState extends ValidationState {

    public static final ValidationInProgressState INSTANCE = new ValidationInProgressState();

    private ValidationInProgressState() {
        super(null);
    }
}
