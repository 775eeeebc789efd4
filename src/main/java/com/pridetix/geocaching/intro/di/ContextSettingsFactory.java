/*
 * Dagger factory for FilterSettings. Each get() takes a Context and a UserProfile from their
 * providers and passes them to AppModule.provideLocationPrefs.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.FilterSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextSettingsFactory implements Factory<FilterSettings> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<UserProfile> settingsProvider;

    public ContextSettingsFactory(AppModule appModule, Provider<Context> contextProvider, Provider<UserProfile> settingsProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static Factory<FilterSettings> create(AppModule appModule, Provider<Context> contextProvider, Provider<UserProfile> settingsProvider) {
        return new ContextSettingsFactory(appModule, contextProvider, settingsProvider);
    }

    @Override
    public FilterSettings get() {
        // Both providers are read again on every call, so any sharing of the result depends on the
        // providers and the component, not on this class.
        FilterSettings provideLocationPrefs = this.module.provideLocationPrefs(this.contextProvider.get(), this.settingsProvider.get());
        // The binding is not marked nullable, so a null from the module ends here in a
        // NullPointerException.
        Preconditions.checkNotNull(provideLocationPrefs, "Cannot return null from a non-@Nullable @Provides method");
        return (FilterSettings) provideLocationPrefs;
    }
}
