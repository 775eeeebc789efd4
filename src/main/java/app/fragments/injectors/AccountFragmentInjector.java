/*
 * Stores the given ViewModelProvider.Factory directly in AccountFragment's viewModelFactory field,
 * with no null check, so null is kept as given.
 */
package app.fragments.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.AccountFragment;

public final class AccountFragmentInjector {
    public static void injectViewModel(AccountFragment instance, ViewModelProvider.Factory vmFactory) {
        instance.viewModelFactory = vmFactory;
    }
}
