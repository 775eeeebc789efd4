/*
 * Presents the souvenir list. onViewCreated pipes the database's souvenir stream into a
 * BehaviorSubject seeded with an empty list, so subscribers to getSouvenirs receive the latest
 * list at once, or an empty one before the database emits. The sync loading state passed to the
 * constructor drives the progress indicator, and reaching IDLE also resets the stored HASNEW
 * preference to false. Selecting a souvenir logs a detail event with the list as its source and
 * asks the view to open that souvenir by id.
 */
package com.pridetix.geocaching.intro.presenters;

import rx.preferences.RxSharedPreferences;
import com.pridetix.geocaching.intro.db.SouvenirDatabaseManager;
import com.pridetix.geocaching.intro.db.types.Souvenir;
import com.pridetix.geocaching.intro.mvp.SouvenirListMvp;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.souvenirs.DetailSource;
import com.pridetix.geocaching.intro.souvenirs.SouvenirAnalyticsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class SouvenirListPresenter extends SouvenirListMvp.Presenter {
    private final SouvenirDatabaseManager souvenirDbManager;
    private final Observable<SouvenirSyncService.LoadingState> loadingState;
    private final RxSharedPreferences rxPrefs;
    /**
     * Same object as souvenirsSubject, exposed only with the Observable type through getSouvenirs.
     */
    private final Observable<List<Souvenir>> souvenirs;
    /**
     * Keeps the most recent list and replays it to each new subscriber.
     */
    private final BehaviorSubject<List<Souvenir>> souvenirsSubject;

    @Override
    public Observable<SouvenirSyncService.LoadingState> getLoadingState() {
        return this.loadingState;
    }

    @Override
    public Observable<List<Souvenir>> getSouvenirs() {
        return this.souvenirs;
    }

    @Override
    public void onViewStarted(final SouvenirListMvp.View view) {
        super.onViewStarted(view);
        // The view passed in is captured directly, so state changes go to this view instance
        // rather than whatever getView returns later.
        Subscription subscription = this.getLoadingState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<SouvenirSyncService.LoadingState>() {
            @Override
            public void onNext(SouvenirSyncService.LoadingState state) {
                // A null state would make the switch throw, so it is skipped.
                if(state != null) {
                    // Only ERROR and IDLE hide progress; any other state leaves the indicator
                    // unchanged.
                    switch(state) {
                        case ERROR:
                            view.hideProgress();
                            break;
                        case IDLE:
                            view.hideProgress();
                            // Clearing HASNEW on IDLE ties the flag's reset to the end of a sync
                            // rather than to the user opening the list.
                            rxPrefs.getBoolean("com.pridetix.geocaching.intro.services.SouvenirSyncService.HASNEW").set(Boolean.valueOf(false));
                    }
                }

            }
        });
        this.addDestroySubscription(subscription);
    }

    @Override
    public void onRefresh() {
        // Refresh only notifies the view that a sync has started; nothing in this method starts
        // one.
        SouvenirListMvp.View view = (SouvenirListMvp.View)this.getView();
        if(view != null) {
            view.showSyncStarted();
        }

    }

    @Override
    public void onViewCreated(SouvenirListMvp.View view) {
        super.onViewCreated(view);
        // Subscribing the subject as an Observer forwards every list and also a terminal error or
        // completion from the database stream.
        Subscription subscription = this.souvenirDbManager.getSouvenirs().subscribe((Observer)this.souvenirsSubject);
        this.addDestroySubscription(subscription);
    }

    @Override
    public void onSouvenirSelected(Souvenir souvenir) {
        // The event is logged before the view check, so it is recorded even if the view has
        // already detached.
        SouvenirAnalyticsKt.logSouvenirDetail(souvenir.getTitle(), DetailSource.SOURCE_DETAIL_FROM_LIST);
        SouvenirListMvp.View view = (SouvenirListMvp.View)this.getView();
        if(view != null) {
            view.showSouvenirDetails(souvenir.getId());
        }

    }

    public SouvenirListPresenter(SouvenirDatabaseManager souvenirDbManager, Observable<SouvenirSyncService.LoadingState> loadingState, RxSharedPreferences rxPrefs) {
        super();
        this.souvenirDbManager = souvenirDbManager;
        this.loadingState = loadingState;
        this.rxPrefs = rxPrefs;
        // Seeding with an empty list gives early subscribers a value immediately instead of
        // waiting on the database.
        this.souvenirsSubject = BehaviorSubject.create((List)CollectionsKt.emptyList());
        this.souvenirs = this.souvenirsSubject;
    }
}
