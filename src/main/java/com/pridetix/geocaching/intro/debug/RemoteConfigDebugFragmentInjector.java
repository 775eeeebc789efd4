/*
 * Writes the given ViewModelProvider.Factory into the fragment's vmFactory field and touches
 * nothing else.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.lifecycle.ViewModelProvider;

public final class RemoteConfigDebugFragmentInjector {
    public static void setViewModelFactory(RemoteConfigDebugFragment remoteConfigDebugFragment, ViewModelProvider.Factory vmFactory) {
        remoteConfigDebugFragment.vmFactory = vmFactory;
    }
}
