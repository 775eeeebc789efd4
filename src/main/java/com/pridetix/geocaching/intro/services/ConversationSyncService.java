package com.pridetix.geocaching.intro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pridetix.geocaching.intro.data.igc.ConversationApi;
import com.pridetix.geocaching.intro.database.igc.ConversationStore;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.managers.AccountSession;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;

import f.c.f_2;
import f.d_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Syncs the conversation list at most once per five minutes unless forced. It skips the refresh
 * when the server ETag is unchanged.
 */
public class ConversationSyncService extends Service {

    /**
     * Event posted when a conversation sync fails.
     */
    public static class SyncFailedEvent {
        private SyncFailedEvent() {}
    }


    private static final long SYNC_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    private static final String FORCE_UPDATE = "com.pridetix.geocaching.intro.services.ConversationSyncService.FORCE_UPDATE";

    /**
     * Static, so the throttle and ETag carry over between service instances in the same process.
     * Both reset when the process ends.
     */
    private static long lastSyncTime = 0;
    private static String lastEtag;
    @Inject AccountSession accountSession;
    @Inject com.e.c.b_2 eventBus;
    @Inject ConversationApi conversationApi;
    @Inject ConversationStore conversationStore;

    public static void startSync(Context context, boolean forceUpdate) {
        Intent intent = new Intent(context, ConversationSyncService.class);
        intent.putExtra(FORCE_UPDATE, forceUpdate);
        context.startService(intent);
    }

    private f.k subscription;

    public ConversationSyncService() {
        // Injection runs at construction, before any lifecycle callback.
        AppComponent.get().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as not forced.
        final boolean forceUpdate = intent != null && intent.getBooleanExtra(FORCE_UPDATE, false);
        // After a sync at time t, an unforced start runs only once the clock passes t + 300000 ms.
        if (forceUpdate || (System.currentTimeMillis() > lastSyncTime + SYNC_INTERVAL_MILLIS)) {
            // Cancels any in-flight sync so only the newest one posts events.
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
            // Stamped before the request, so a failed sync still throttles the next five minutes.
            lastSyncTime = System.currentTimeMillis();

            /*
             * An unchanged ETag skips the conversation refresh unless the update is forced.
             */
            subscription = conversationApi.getConversationsResponse(accountSession.getAccountId())
                    .c(new f_2<Response, Boolean>() {
                        @Override
                        public Boolean call(Response response) {
                            for (Header h : response.getHeaders()) {
                                if (h.getName().equals("ETag")) {
                                    if (h.getValue().equals(lastEtag)) {
                                        // An unchanged ETag goes on only if forced.
                                        return forceUpdate;
                                    } else {
                                        // Stored before the refresh runs. If the refresh then
                                        // fails, the next unforced sync with this ETag still
                                        // skips.
                                        lastEtag = h.getValue();
                                        break;
                                    }
                                }
                            }
                            // A response with no ETag header always refreshes.
                            return true;
                        }
                    })
                    .d(new f_2<Response, d_2<List<Conversation>>>() {
                        @Override
                        public d_2<List<Conversation>> call(Response response) {
                            // The response body is unused; the list is fetched again here.
                            return conversationApi.getConversations(100);
                        }
                    })
                    .b(f.h.a_2.c())
                    .a(f.a.b.a_2.a())
                    .e(new f.c.a_2() {
                        @Override
                        public void a() {
                            stopSelf();
                        }
                    })
                    .b(new SimpleSubscriber<List<Conversation>>() {
                        @Override
                        public void onNext(List<Conversation> conversations) {
                            eventBus.c(new ConversationApi.ConversationsSyncedEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("GEO_IGC", "Conversation sync failed!\n " + Log.getStackTraceString(e));
                            // Listeners learn of failures only through this event.
                            eventBus.c(new SyncFailedEvent());
                        }
                    });
        }

        // Not restarted after being killed; the next startSync triggers the next sync.
        return START_NOT_STICKY;
    }
}
