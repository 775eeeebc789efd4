/*
 * Writes the supplied ViewModelProvider.Factory into LegalFragment's vmFactory field; a later call
 * replaces the earlier factory.
 */
package app.fragments.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.LegalFragment;

public final class LegalFragmentInjector {
    public static void injectViewModel(LegalFragment instance, ViewModelProvider.Factory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
