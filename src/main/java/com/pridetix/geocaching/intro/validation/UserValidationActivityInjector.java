/*
 * Assigns the given presenter to the activity's presenter field from outside the activity.
 */
package com.pridetix.geocaching.intro.validation;

public final class UserValidationActivityInjector {
    public static void injectMembers(UserValidationActivity instance, ValidationPresenter presenter) {
        instance.presenter = presenter;
    }
}
