/*
 * Supplies the debug campaigns presenter to Dagger by calling providePresenter on the module it
 * was given, so every get call returns whatever that method builds, which is a new
 * DebugCampaignsResponsePresenterImpl each time.
 */
package com.pridetix.geocaching.intro.debug;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugCampaignsPresenterFactory implements Factory<DebugCampaignsResponsePresenter> {
    private final DebugCampaignsResponseComponent.Module module;

    public DebugCampaignsPresenterFactory(DebugCampaignsResponseComponent.Module module) {
        this.module = module;
    }

    @Override
    public DebugCampaignsResponsePresenter get() {
        // If providePresenter returns null, checkNotNull throws a NullPointerException carrying
        // this message instead of returning null.
        return Preconditions.checkNotNull(this.module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DebugCampaignsResponsePresenter> create(DebugCampaignsResponseComponent.Module module) {
        return new DebugCampaignsPresenterFactory(module);
    }
}
