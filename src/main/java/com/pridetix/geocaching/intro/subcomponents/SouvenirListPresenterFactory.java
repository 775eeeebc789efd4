/*
 * Produces souvenir list presenters. Each get reads the stored list repository, download queue and
 * rxPrefs providers in that order and passes them to the module. It checks that the result is not
 * null before returning it.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.SouvenirSyncPresenter;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.storage.StoredListRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SouvenirListPresenterFactory implements Factory<SouvenirSyncPresenter> {
    private final SouvenirListComponent.SouvenirListModule module;
    private final Provider<StoredListRepository> storedListRepository;
    /**
     * Typed to the souvenir sync service's loading states, matching the module's downloadQueue
     * parameter exactly.
     */
    private final Provider<q.e_2<SouvenirSyncService.LoadingState>> downloadQueue;
    private final Provider<g.b.a.a.d_2> rxPrefs;

    public SouvenirListPresenterFactory(SouvenirListComponent.SouvenirListModule module, Provider<StoredListRepository> storedListRepository, Provider<q.e_2<SouvenirSyncService.LoadingState>> downloadQueue, Provider<g.b.a.a.d_2> rxPrefs) {
        this.module = module;
        this.storedListRepository = storedListRepository;
        this.downloadQueue = downloadQueue;
        this.rxPrefs = rxPrefs;
    }

    /**
     * Wraps the constructor and exposes only the Factory interface.
     */
    public static Factory<SouvenirSyncPresenter> create(SouvenirListComponent.SouvenirListModule module, Provider<StoredListRepository> storedListRepository, Provider<q.e_2<SouvenirSyncService.LoadingState>> downloadQueue, Provider<g.b.a.a.d_2> rxPrefs) {
        return new SouvenirListPresenterFactory(module, storedListRepository, downloadQueue, rxPrefs);
    }

    @Override
    public SouvenirSyncPresenter get() {
        // The providers are read per call and the module uses new, so each get yields a separate
        // presenter. Any provider that throws stops the call before the module runs.
        SouvenirSyncPresenter result = module.providePresenter(storedListRepository.get(), downloadQueue.get(), rxPrefs.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
