/*
 * Declares injection into the souvenir list activity and a stateless module. On each call the
 * module builds a new souvenir list presenter from a stored list repository, a download queue of
 * loading states and an rxPrefs value.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.SouvenirListActivity;
import com.pridetix.geocaching.intro.contract.SouvenirSyncPresenter;
import com.pridetix.geocaching.intro.presenters.SouvenirListPresenter;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.storage.StoredListRepository;

public interface SouvenirListComponent {
    void inject(SouvenirListActivity activity);

    public static class SouvenirListModule {
        /**
         * Package-private, so its factory must share this package.
         */
        SouvenirSyncPresenter providePresenter(StoredListRepository storedListRepository,
                                               q.e_2<SouvenirSyncService.LoadingState> downloadQueue,
                                               g.b.a.a.d_2 rxPrefs) {
            return new SouvenirListPresenter(storedListRepository, downloadQueue, rxPrefs);
        }
    }
}
