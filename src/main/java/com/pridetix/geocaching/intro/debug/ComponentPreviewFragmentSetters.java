/*
 * Two static setters assign a ComponentPreviewFragment's debugSettings and viewModelFactory fields
 * from outside the fragment, each storing its argument as given.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.lifecycle.z0_2;

import app.remoteconfig.i_2;

public final class ComponentPreviewFragmentSetters {
    public static void setPreviewDependency(ComponentPreviewFragment componentPreviewFragment, i_2 debugSettings) {
        componentPreviewFragment.debugSettings = debugSettings;
    }

    public static void setViewModelFactory(ComponentPreviewFragment componentPreviewFragment, z0_2.c_2 viewModelFactory) {
        componentPreviewFragment.viewModelFactory = viewModelFactory;
    }
}
