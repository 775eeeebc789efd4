/*
 * Dagger factory for IgcDatabaseHelper. Each get() hands a Context from its provider to
 * NetworkModule2.createLocalStore.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalStoreFactory implements Factory<IgcDatabaseHelper> {
    private final NetworkModule2 module;
    private final Provider<Context> contextProvider;

    public LocalStoreFactory(NetworkModule2 networkModule2, Provider<Context> contextProvider) {
        this.module = networkModule2;
        this.contextProvider = contextProvider;
    }

    public static Factory<IgcDatabaseHelper> create(NetworkModule2 networkModule2, Provider<Context> contextProvider) {
        return new LocalStoreFactory(networkModule2, contextProvider);
    }

    @Override
    public IgcDatabaseHelper get() {
        // Because createLocalStore constructs a new IgcDatabaseHelper, every get() on an unscoped
        // binding yields a separate helper.
        IgcDatabaseHelper createLocalStore = this.module.createLocalStore(this.contextProvider.get());
        // A null result would throw NullPointerException, although createLocalStore as written
        // always returns a new object.
        Preconditions.checkNotNull(createLocalStore, "Cannot return null from a non-@Nullable @Provides method");
        return (IgcDatabaseHelper) createLocalStore;
    }
}
