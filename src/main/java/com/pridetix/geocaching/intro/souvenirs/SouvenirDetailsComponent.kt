/*
 * Dagger subcomponent that injects SouvenirDetailsActivity. Its module binds SouvenirsPresenter to
 * SouvenirDetailsPresenter, built from the repo, network monitor and souvenir prefs that the
 * parent graph supplies.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo
import com.pridetix.geocaching.intro.util.NetworkMonitor
import app.souvenirs.SouvenirPrefs
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

@Subcomponent(modules = [SouvenirDetailsComponent.Factory::class])
interface SouvenirDetailsComponent {

    fun inject(activity: SouvenirDetailsActivity)

    @Module
    class Factory {
        @Provides
        fun create(
            souvenirsRepo: SouvenirsRepo,
            networkMonitor: NetworkMonitor,
            souvenirSharedPrefs: SouvenirPrefs
        ): SouvenirsPresenter {
            // The provider has no scope, so each injection builds a new presenter.
            return SouvenirDetailsPresenter(souvenirsRepo, networkMonitor, souvenirSharedPrefs)
        }
    }
}
