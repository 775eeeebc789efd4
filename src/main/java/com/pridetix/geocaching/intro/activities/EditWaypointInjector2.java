/*
 * One static setter storing a ViewModelProvider.Factory in an EditWaypointActivity2's
 * viewModelFactory field.
 */
package com.pridetix.geocaching.intro.activities;

import androidx.lifecycle.ViewModelProvider;

public final class EditWaypointInjector2 {

    public static void injectViewModelFactory(
            EditWaypointActivity2 instance,
            ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
