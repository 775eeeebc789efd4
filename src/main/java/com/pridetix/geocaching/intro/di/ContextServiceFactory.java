/*
 * Dagger factory that makes UserSettings by passing a Context from its provider to
 * AppModule.provideListDao. It does this on every get() call and keeps no instance of its own.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.storage.UserSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextServiceFactory implements Factory<UserSettings> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(AppModule appModule, Provider<Context> contextProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
    }

    public static Factory<UserSettings> create(AppModule appModule, Provider<Context> contextProvider) {
        return new ContextServiceFactory(appModule, contextProvider);
    }

    @Override
    public UserSettings get() {
        UserSettings provideListDao = this.module.provideListDao(this.contextProvider.get());
        // A null result from the module throws NullPointerException with this message instead of
        // being injected.
        Preconditions.checkNotNull(provideListDao, "Cannot return null from a non-@Nullable @Provides method");
        return (UserSettings) provideListDao;
    }
}
