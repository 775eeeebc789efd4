/*
 * Runs a background job that copies souvenirs from SouvenirService into the local database.
 * scheduleJob registers the job under JOB_TAG through a GooglePlayDriver dispatcher. onCreate must
 * inject the dependencies before onStartJob uses them. onStartJob returns early when the user has
 * no access token. Otherwise it emits LOADING and calls fetchAll(50) on a DraftPager whose
 * continuation token is kept in rxPrefs under TOKEN_KEY, then maps each result to entities, saves
 * them, emits IDLE or ERROR and calls jobFinished.
 */
package com.pridetix.geocaching.intro.services;

import android.content.Context;

import com.firebase.jobdispatcher.Driver;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.welviro.api.souvenirs.Souvenir;
import com.welviro.api.souvenirs.SouvenirService;
import com.welviro.api.type.PagedResponse;
import com.pridetix.geocaching.intro.db.SouvenirDbManager;
import com.pridetix.geocaching.intro.db.model.SouvenirEntity;
import com.pridetix.geocaching.intro.injection.Injector;
import com.pridetix.geocaching.intro.logging.loggers.event.EventLogger;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.paging.DraftPager;
import com.pridetix.geocaching.intro.rx.ResponseSubscriber;

import java.util.List;

import javax.inject.Inject;

public final class SouvenirSyncService extends JobService {

    /**
     * Companion holds the static helpers, and the static scheduleJob further down forwards to it.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds and registers a job that runs this service under JOB_TAG, so every scheduled run
         * goes through onStartJob.
         */
        public final void scheduleJob(Context context) {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher((Driver) new GooglePlayDriver(context));
            dispatcher.a(dispatcher.newJobBuilder()
                    .setService(SouvenirSyncService.class)
                    .setTag(JOB_TAG)
                    .setConstraints(new int[]{2})
                    .a(false)
                    .build());
        }

        /**
         * Removes every entry in the PREFS_NAME preferences file, which is opened with mode 0
         * (Context.MODE_PRIVATE).
         */
        public final void clearPrefs(Context context) {
            context.getSharedPreferences(SouvenirSyncService.PREFS_NAME, 0).edit().clear().apply();
        }
    }

    /**
     * The injected fields stay null until onCreate runs the injector, so nothing may read them
     * before that.
     */
    @Inject
    public SouvenirService service;

    @Inject
    public SouvenirDbManager db;

    @Inject
    public com.a.a.a.d_2 rxPrefs;

    @Inject
    public User user;

    @Inject
    public g.i.a_2<SouvenirSyncService.LoadingState> loadingState;

    private final EventLogger logger = new EventLogger();

    /**
     * Lets DraftPager keep its continuation token in rxPrefs under TOKEN_KEY between runs, and
     * fetch each page from service.
     */
    private final DraftPager<Souvenir> syncCallback = new DraftPager<Souvenir>() {

        @Override
        public String getToken() {
            return rxPrefs.a(SouvenirSyncService.TOKEN_KEY, (String) null).a();
        }

        @Override
        public void saveToken(String token) {
            rxPrefs.b(SouvenirSyncService.TOKEN_KEY).a(token);
        }

        // Passes page, pageSize and the stored token to SouvenirService.souvenirs without changing
        // them.
        @Override
        public g.e_2<PagedResponse<Souvenir>> fetchPage(int page, int pageSize, String token) {
            return service.souvenirs(page, pageSize, token);
        }
    };

    /**
     * Holds the sync subscription that onStartJob creates; onDestroy is the only other place that
     * uses it.
     */
    private final g.j.b_2 subscriptions = new g.j.b_2();

    public final SouvenirService getService() {
        return service;
    }

    public final SouvenirDbManager getDb() {
        return db;
    }

    public final g.i.a_2<SouvenirSyncService.LoadingState> getLoadingState() {
        return loadingState;
    }

    public final com.a.a.a.d_2 getRxPrefs() {
        return rxPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to happen here because onStartJob reads user, loadingState, db and
        // rxPrefs.
        Injector.getComponent().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        logger.log("SouvenirSyncService", "starting job");

        // Without an access token the job ends at once. Returning false reports that no work is
        // still running, so LOADING is never emitted and jobFinished is not needed on this path.
        if (user.getAccessToken() == null) {
            logger.log("SouvenirSyncService", "killing job, user token is null");

            return false;
        }

        g.i.a_2<SouvenirSyncService.LoadingState> state = loadingState;
        // LOADING is emitted before the fetch. Every path after it emits IDLE or ERROR, onStopJob
        // included.
        state.onNext(SouvenirSyncService.LoadingState.LOADING);

        // Fetching, mapping through SouvenirSyncServiceMapper and saving all run asynchronously.
        // That is why onStartJob returns true: the job counts as running until one of the
        // callbacks calls jobFinished.
        subscriptions.a(
                syncCallback.fetchAll(50)
                        .b(g.h.a_2.c())
                        .a(3L)
                        .g(SouvenirSyncServiceMapper.INSTANCE)
                        .a(g.h.a_2.c())
                        .b(new ResponseSubscriber() {

                            @Override
                            public void onNext(Object o) {
                                // Each emission is a list of already-mapped entities; the cast is
                                // needed because ResponseSubscriber is used raw.
                                saveSouvenirs((List<SouvenirEntity>) o);
                            }

                            public void saveSouvenirs(List<SouvenirEntity> list) {
                                logger.log("SouvenirSyncService", "inserting list of souvenirs");

                                // The insert always runs first. Only the follow-up depends on
                                // size: an empty list calls db.triggerUpdate, and a non-empty one
                                // sets the HAS_NEW preference to true.
                                db.insertSouvenirs(list);

                                if (list.isEmpty()) {
                                    logger.log("SouvenirSyncService", "list is empty, triggering update");

                                    db.triggerUpdate();
                                } else {
                                    logger.log("SouvenirSyncService", "list not empty, updating sharedPref");

                                    com.a.a.a.c_2<Boolean> value = rxPrefs.a(HAS_NEW);

                                    value.a(Boolean.TRUE);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                logger.log("SouvenirSyncService", "job done successfuly");

                                loadingState.onNext(SouvenirSyncService.LoadingState.IDLE);

                                // Passing false means a finished job is not rescheduled.
                                jobFinished(params, false);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                logger.log("SouvenirSyncService", "job failed onError");
                                logger.logError(throwable);

                                loadingState.onNext(SouvenirSyncService.LoadingState.ERROR);

                                // Failures also pass false, so a failed sync is not retried by the
                                // dispatcher.
                                jobFinished(params, false);
                            }
                        })
        );

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        logger.log("SouvenirSyncService", "stopping job, no reschedule");

        // IDLE is emitted here, so observers do not stay at LOADING.
        loadingState.onNext(SouvenirSyncService.LoadingState.IDLE);
        // Returning false asks for no reschedule. The subscription is left in place until
        // onDestroy.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.a();
    }

    public static final void scheduleJob(Context context) {
        Companion.scheduleJob(context);
    }

    /**
     * Published through loadingState: LOADING while a sync runs, IDLE after it completes or is
     * stopped, and ERROR after a failure.
     */
    public static enum LoadingState {
        IDLE,
        LOADING,
        ERROR;
    }

    /**
     * JOB_TAG identifies the scheduled job. TOKEN_KEY and HAS_NEW are keys read through rxPrefs,
     * and PREFS_NAME names the file that clearPrefs empties.
     */
    private static final String JOB_TAG = "com.pridetix.geocaching.intro.services.SouvenirSyncService";

    private static final String TOKEN_KEY = "com.pridetix.geocaching.intro.services.SouvenirSyncService.TOKEN";

    private static final String HAS_NEW =
            "com.pridetix.geocaching.intro.services.SouvenirSyncService.HASNEW";

    private static final String PREFS_NAME = "com.pridetix.geocaching.intro.services.SouvenirSyncService.PREFS";
}
