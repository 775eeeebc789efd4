package com.pridetix.geocaching.intro.validation;

/**
 * Injector for UserValidation objects.
 */
public final class UserValidationInjector {

    /**
     * Injects the {@code presenter} into the given {@code activity}.
     */
    public static void injectPresenter(
            UserValidationActivity activity,
            UserValidationPresenter presenter) {
        // Plain field assignment, so the presenter must be injected before the activity first uses
        // it.
        activity.presenter = presenter;
    }
}
