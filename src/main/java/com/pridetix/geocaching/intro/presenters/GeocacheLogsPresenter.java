/*
 * Presents a geocache's logs by pulling them from the remote service 20 at a time, saving each
 * page to the local database, and separately watching the database's log rows for the cache, which
 * it publishes through the lists subject. Progress is published through the loadingState subject
 * as IDLE, LOADING, COMPLETE, ERROR or OFFLINE, and onListScroll reads it to decide whether
 * another page may be requested. onViewCreated starts the first load through initData,
 * onViewStarted (re)subscribes to the database query, and onRefresh restarts paging from offset
 * zero. The remotePagesLoaded counter is shared by initData and loadMore and sets each request's
 * offset.
 */
package com.pridetix.geocaching.intro.presenters;

import android.database.Cursor;

import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.api.Pridetix;
import com.pridetix.geocaching.intro.api.data.response.GetGeocacheLogsResponse;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.db.OnboardingFlags;
import com.pridetix.geocaching.intro.database2.GeocacheLogDao;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.mvp.GeocacheLogsMvp;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public final class GeocacheLogsPresenter extends GeocacheLogsMvp.Presenter {

    public static final Companion Companion = new Companion();

    public final static class Companion {
        private Companion() {
        }
    }

    /**
     * Number of remote pages received since the last initData; loadMore turns it into an offset,
     * so after 2 pages the next request starts at 40.
     */
    private int remotePagesLoaded;
    private final String cacheCode;
    private final LegacyGeocache.GeocacheType cacheType;
    private final DatabaseHelper db;
    private final Pridetix pridetix;
    private final User user;
    private final NetworkMonitor networkMonitor;
    /**
     * Seeded with an empty list so that onListScroll can call getValue().size() before the
     * database query has emitted.
     */
    private final BehaviorSubject<List<GeocacheLog>> lists;
    /**
     * Starts at IDLE so that the first scroll event is allowed to request a page.
     */
    private final BehaviorSubject<GeocacheLogsMvp.LoadingState> loadingState;
    private final OnboardingFlags onboardingFlags;
    /**
     * Kept so that a later onViewStarted can cancel the previous database query before it starts a
     * new one.
     */
    private Subscription logsSubscription;

    public GeocacheLogsPresenter(
            String cacheCode, LegacyGeocache.GeocacheType cacheType, DatabaseHelper db, Pridetix pridetix,
            User user, NetworkMonitor networkMonitor, OnboardingFlags onboardingFlags) {
        this.cacheCode = cacheCode;
        this.cacheType = cacheType;
        this.db = db;
        this.pridetix = pridetix;
        this.user = user;
        this.networkMonitor = networkMonitor;
        this.onboardingFlags = onboardingFlags;
        BehaviorSubject<List<GeocacheLog>> behaviorSubject = BehaviorSubject.create(CollectionsKt.<GeocacheLog>emptyList());
        this.lists = behaviorSubject;
        BehaviorSubject<GeocacheLogsMvp.LoadingState> behaviorSubject1 = BehaviorSubject.create(GeocacheLogsMvp.LoadingState.IDLE);
        this.loadingState = behaviorSubject1;
    }

    // Clears the stored logs and reloads from the first remote page
    private void initData() {
        // Resetting the counter makes the next loadMore request offset 0.
        remotePagesLoaded = 0;
        getLoadingState().onNext(GeocacheLogsMvp.LoadingState.IDLE);
        if (networkMonitor.isConnected()) {
            db.deleteGeocacheNote(cacheCode);
            loadMore();
        } else {
            getLoadingState().onNext(GeocacheLogsMvp.LoadingState.OFFLINE);
        }
    }

    private void loadMore() {
        // Switching to LOADING before the request is made means onListScroll ignores scrolls while
        // the request is in flight.
        getLoadingState().onNext(GeocacheLogsMvp.LoadingState.LOADING);
        Subscription sub = loadItems(remotePagesLoaded * 20).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<GetGeocacheLogsResponse>() {
            @Override
            public void onNext(GetGeocacheLogsResponse next) {
                // A short page means there is nothing more to load
                getLoadingState().onNext(next.logs.size() < 20 ? GeocacheLogsMvp.LoadingState.COMPLETE : GeocacheLogsMvp.LoadingState.IDLE);
                // The counter advances on every successful page, so a full page of 20 leaves the
                // state IDLE and moves the next offset to 20, while a page of 13 sets COMPLETE and
                // onListScroll stops asking for more.
                remotePagesLoaded++;
                ArrayList<GeocacheLog> logs = next.logs;
                // The response itself is not published; the logs reach lists only after the save,
                // through the database query started in onViewStarted.
                insertGeocacheLogs(logs);

                GeocacheLogsMvp.View view = getView();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure while connected is reported as ERROR, and otherwise as OFFLINE;
                // OFFLINE still lets onListScroll retry, but ERROR does not.
                if (networkMonitor.isConnected()) {
                    getLoadingState().onNext(GeocacheLogsMvp.LoadingState.ERROR);
                } else {
                    getLoadingState().onNext(GeocacheLogsMvp.LoadingState.OFFLINE);
                }

                GeocacheLogsMvp.View view = getView();
                if (view != null) {
                    view.showLoading();
                }
            }
        });
        addDestroySubscription(sub);
    }

    @Override
    public BehaviorSubject<List<GeocacheLog>> getLists() {
        return this.lists;
    }

    @Override
    public BehaviorSubject<GeocacheLogsMvp.LoadingState> getLoadingState() {
        return this.loadingState;
    }

    @Override public void onRefresh() {
        GeocacheLogsMvp.View view = getView();
        if (view != null) {
            view.showLoading();
        }
        Analytics.tagEventWithCacheType(Analytics.cacheDetailsActivityPullToRefresh, cacheType);
        // When connected, the refresh goes through initData, which resets paging to the first
        // page.
        if (networkMonitor.isConnected()) {
            initData();
        } else {
            getLoadingState().onNext(GeocacheLogsMvp.LoadingState.OFFLINE);
        }
    }

    @Override
    public void onViewStarted(final GeocacheLogsMvp.View view) {
        super.onViewStarted(view);

        // Without this step, each start of the view would add another query that also feeds lists.
        if (logsSubscription != null) {
            logsSubscription.unsubscribe();
        }
        Subscription sub = db.getAllLogsForGeocache(cacheCode).j(new Func1<Cursor, GeocacheLog>() {
            @Override
            public final GeocacheLog call(Cursor it) {
                // The mapping reads one log from the cursor and attaches the images stored for
                // that log's id before the log is returned.
                GeocacheLog log = GeocacheLogDao.readLog(it);
                log.images.addAll(db.getImages(log.id));
                return log;
            }
        }).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<List<? extends GeocacheLog>>() {
            @Override
            public void onNext(List<? extends GeocacheLog> next) {
                // The cast adapts the wildcard list to the subject's List<GeocacheLog> element
                // type.
                getLists().onNext((List<GeocacheLog>) next);
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (networkMonitor.isConnected()) {
                    getLoadingState().onNext(GeocacheLogsMvp.LoadingState.ERROR);
                } else {
                    getLoadingState().onNext(GeocacheLogsMvp.LoadingState.OFFLINE);
                }
                view.showLoading();
            }
        });
        logsSubscription = sub;
        // The subscription is also registered for destroy, while logsSubscription keeps a handle
        // so the next start can cancel it early.
        addDestroySubscription(sub);
    }

    @Override
    public void onViewCreated(GeocacheLogsMvp.View view) {
        super.onViewCreated(view);
        initData();
    }

    // Loads the next page once the list is scrolled near its end
    @Override
    public void onListScroll(int position) {
        // Only IDLE or OFFLINE allows a new request; LOADING, COMPLETE and ERROR all block further
        // paging from scrolling.
        if ((getLoadingState().getValue() == GeocacheLogsMvp.LoadingState.IDLE) ||
                (getLoadingState().getValue() == GeocacheLogsMvp.LoadingState.OFFLINE)) {
            // The trigger is within the last 10 items: with 30 logs, position 21 or higher loads
            // more, and with fewer than 10 logs every position qualifies.
            if (position > getLists().getValue().size() - 10) {
                Analytics.tagEventWithCacheType(Analytics.cacheDetailsActivityLoadMoreLogs, cacheType);

                if (networkMonitor.isConnected()) {
                    loadMore();
                } else {
                    getLoadingState().onNext(GeocacheLogsMvp.LoadingState.OFFLINE);
                }
            }
        }
    }

    private Observable<GetGeocacheLogsResponse> loadItems(int offset) {
        // The page size of 20 here must match the 20 used in loadMore for the offset and the
        // short-page check.
        Observable<GetGeocacheLogsResponse> observable = pridetix.getGeocacheLogs(user.getAccessToken(), cacheCode, offset, 20);
        return observable;
    }

    @Override
    public void onShowPhoto(String title, ArrayList<Image> images) {
        Analytics.tagEventWithCacheType(Analytics.cacheDetailsActivityViewPhotos, cacheType);

        // Once the photo spoiler warning has been seen the images go to showLogDraft, and until
        // then they go to showLogImages.
        if (onboardingFlags.hasSeenLogPhotoSpoilerWarning()) {
            GeocacheLogsMvp.View view = getView();
            if (view != null) {
                view.showLogDraft(title, images);
            }
        } else {
            GeocacheLogsMvp.View view = getView();
            if (view != null) {
                view.showLogImages(title, images);
            }
        }
    }

    @Override
    public void onShowUserProfile(String username, String publicGuid) {
        // The second argument is whether the current user matches publicGuid, as decided by
        // User.matchesPublicGuid.
        Analytics.logViewProfile("Geocache logs", User.matchesPublicGuid(user, publicGuid));

        GeocacheLogsMvp.View view = getView();
        if (view != null) {
            view.showLogSubmitted(username, publicGuid);
        }
    }

    private void insertGeocacheLogs(final List<? extends GeocacheLog> logs) {
        // The save is wrapped in a callable so that it runs inside the observable chain; its Unit
        // result carries no data and the subscriber only consumes it.
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() {
                saveLogs();
                return Unit.INSTANCE;
            }

            public final void saveLogs() {
                db.saveGeocacheLogs(logs, cacheCode);
            }
        }).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<Unit>());
    }
}
