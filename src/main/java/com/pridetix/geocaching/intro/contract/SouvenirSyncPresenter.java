package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.souvenirs.model.SouvenirModel;
import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;

import java.util.List;

import rx.Observable;

/**
 * Bound to ShareView; souvenirs and SouvenirSyncService.LoadingState are exposed as DownloadQueue
 * values, while startSync and openSouvenirDetails are one-off actions returning nothing.
 */
public abstract class SouvenirSyncPresenter extends BasePresenter<ShareView> {

    /**
     * The current list of souvenirs
     */
    public abstract Observable<List<SouvenirModel>> getSouvenirs();

    /**
     * The status of the sync
     */
    public abstract Observable<SouvenirSyncService.LoadingState> getSyncStatus();

    /**
     * Start the sync
     */
    public abstract void startSync();

    /**
     * Opens the souvenir details for the given souvenir
     *
     * @param souvenir the souvenir to open details for
     */
    public abstract void openSouvenirDetails(SouvenirModel souvenir);
}
