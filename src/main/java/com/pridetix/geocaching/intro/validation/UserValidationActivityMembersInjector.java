/*
 * Assigns the given ViewModelProvider.Factory to the activity's viewModelFactory field and does
 * nothing else.
 */
package com.pridetix.geocaching.intro.validation;

import androidx.lifecycle.ViewModelProvider;

public final class UserValidationActivityMembersInjector {

    public static void injectViewModelFactory(UserValidationActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
