/*
 * WorkManager worker that performs the same conversation sync as ConversationSyncIntentService.
 * enqueueSync builds a one-time request that waits for a connected network, tags it, and hands it
 * to the default WorkManager. When that request runs, doWork injects the dependencies, reports
 * failure without syncing if there is no access token, and otherwise calls ConversationSync.sync.
 */
package com.pridetix.geocaching.intro.igc;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.db.igc.ConversationRepository;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.network.api.ConversationApi;
import com.pridetix.geocaching.intro.util.logging.core.EventLogger;

public final class ConversationSyncWorker extends Worker {
    public User user;
    public ConversationApi inGameCommunication;
    public ConversationRepository igcDatabaseHelper;
    private final Context appContext;
    private final EventLogger logger;
    public static final ConversationSyncWorker.Companion COMPANION = new ConversationSyncWorker.Companion();

    @Override
    public ListenableWorker.Result doWork() {
        // Injected at the start of each run; the user, API and repository fields have no value
        // before this line.
        AppComponent.get().inject(this);
        this.logger.log("ConversationSyncWorker", "Conversation sync started!");
        if (this.user.getAccessToken() == null) {
            // 6 is the error priority of android.util.Log
            this.logger.log(6, "ConversationSyncWorker", "Conversation sync failed, not logged in!");
            // A failure result tells WorkManager that this work failed and is not to be retried.
            ListenableWorker.Result result = ListenableWorker.Result.failure();
            return result;
        } else {
            ConversationSync.sync(this.inGameCommunication, this.igcDatabaseHelper);
            return (ListenableWorker.Result) (new ListenableWorker.Result.c_2());
        }
    }

    public ConversationSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.appContext = context;
        // One logger per worker instance, used for both the start message and the not-logged-in
        // error.
        this.logger = new EventLogger();
    }

    public static final void enqueueSync() {
        COMPANION.enqueue();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue() {
            WorkManager.getInstance().enqueue((WorkRequest) ConversationSyncWorker.COMPANION.buildWorkRequest());
        }

        public final OneTimeWorkRequest buildWorkRequest() {
            // NetworkType.CONNECTED keeps the work pending until the device has a network
            // connection of any kind.
            Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
            // The tag lets callers find or cancel these requests by name through WorkManager; each
            // call builds a new request, so repeated enqueueSync calls queue separate syncs.
            WorkRequest request = ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) (new OneTimeWorkRequest.Builder(ConversationSyncWorker.class)).addTag("ConversationSyncWorker")).setConstraints(constraints)).build();
            return (OneTimeWorkRequest) request;
        }
    }
}
