/*
 * Puts the supplied ViewModelProvider.Factory into QuickGuideFragment's vmFactory field by direct
 * assignment, overwriting whatever was there.
 */
package app.fragments.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.QuickGuideFragment;

public final class QuickGuideFragmentInjector {
    public static void injectViewModel(QuickGuideFragment instance, ViewModelProvider.Factory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
