package app.fragments.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.WaypointsListFragment;

public final class WaypointsListFragmentInjector {
    /**
     * Assigns the factory straight to the field, with no null check.
     */
    public static void injectViewModel(WaypointsListFragment instance, ViewModelProvider.Factory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
