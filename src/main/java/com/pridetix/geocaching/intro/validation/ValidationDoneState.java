/*
 * Singleton ValidationState reached through INSTANCE; the private constructor prevents any other
 * instance.
 */
package com.pridetix.geocaching.intro.validation;

public final class ValidationDoneState extends ValidationState {

    public static final ValidationDoneState INSTANCE = new ValidationDoneState();

    private ValidationDoneState() {
        super(null);
    }
}
