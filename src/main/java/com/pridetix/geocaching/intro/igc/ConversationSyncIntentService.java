/*
 * IntentService that runs one conversation sync per delivered intent and ignores the intent's
 * contents. Each call injects its dependencies and logs the start. When the user has no access
 * token it logs an error and stops; otherwise it hands the API and the repository to
 * ConversationSync.sync.
 */
package com.pridetix.geocaching.intro.igc;

import android.app.IntentService;
import android.content.Intent;

import com.pridetix.geocaching.intro.db.igc.ConversationRepository;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.network.api.ConversationApi;
import com.pridetix.geocaching.intro.util.logging.core.EventLogger;

public final class ConversationSyncIntentService extends IntentService {
    public User user;
    public ConversationApi inGameCommunication;
    public ConversationRepository igcDatabaseHelper;
    public static final ConversationSyncIntentService.Companion COMPANION = new ConversationSyncIntentService.Companion();

    @Override
    protected void onHandleIntent(Intent intent) {
        // Must run first: user, inGameCommunication and igcDatabaseHelper have no initializer and
        // are only filled here.
        AppComponent.get().inject(this);
        EventLogger logger = new EventLogger();
        logger.log("ConversationSyncIntentService", "Conversation sync started!");
        if (this.user.getAccessToken() == null) {
            // 6 is the error priority of android.util.Log
            logger.log(6, "ConversationSyncIntentService", "Conversation sync failed, not logged in!");
        } else {
            ConversationSync.sync(this.inGameCommunication, this.igcDatabaseHelper);
        }
    }

    public ConversationSyncIntentService() {
        super("ConversationSyncIntentService");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
