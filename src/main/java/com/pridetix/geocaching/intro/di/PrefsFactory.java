/*
 * Dagger factory for GeocacheNoteRepository. Each get() passes the GeocacheDatabase from its
 * provider to AppModule.asSouvenirSyncState.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.GeocacheNoteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrefsFactory implements Factory<GeocacheNoteRepository> {
    private final AppModule module;
    /**
     * Despite its name, this provider supplies the GeocacheDatabase instance, not preferences.
     */
    private final Provider<GeocacheDatabase> prefsProvider;

    public PrefsFactory(AppModule appModule, Provider<GeocacheDatabase> prefsProvider) {
        this.module = appModule;
        this.prefsProvider = prefsProvider;
    }

    public static Factory<GeocacheNoteRepository> create(AppModule appModule, Provider<GeocacheDatabase> prefsProvider) {
        return new PrefsFactory(appModule, prefsProvider);
    }

    @Override
    public GeocacheNoteRepository get() {
        // The database provider is read on every call, and the module is asked again each time.
        GeocacheNoteRepository asSouvenirSyncState = this.module.asSouvenirSyncState(this.prefsProvider.get());
        // A null result from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(asSouvenirSyncState, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocacheNoteRepository) asSouvenirSyncState;
    }
}
