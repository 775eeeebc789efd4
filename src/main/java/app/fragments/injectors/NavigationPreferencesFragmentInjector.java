/*
 * Stores the given ViewModelProvider.Factory in NavigationPreferencesFragment's vmFactory field by
 * plain assignment; repeated calls overwrite it and null passes through.
 */
package app.fragments.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.NavigationPreferencesFragment;

public final class NavigationPreferencesFragmentInjector {
    public static void injectViewModel(NavigationPreferencesFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
