/*
 * Singleton ValidationState shared through INSTANCE; no other instance can be created outside the
 * class.
 */
package com.pridetix.geocaching.intro.validation;

public final class ValidationIdleState extends ValidationState {

    public static final ValidationIdleState INSTANCE = new ValidationIdleState();

    private ValidationIdleState() {
        super(null);
    }
}
