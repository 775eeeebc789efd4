/*
 * Firebase JobDispatcher service that turns a conversation broadcast into a posted notification.
 * enqueueJob copies the broadcast's extras into a job bundle with a SHOULD_NOTIFY flag and
 * schedules the job. onStartJob checks for an access token and extras, then syncConversations runs
 * one reactive chain: it requests conversations and then the messages for the pushed conversation
 * id, gates on the flag, reloads the user's stored conversations, keeps those newer than
 * IGCNotificationReceiver's timestamp, and builds and posts one notification. Injection in
 * onCreate fills the fields, and the chain's inner classes read them through the getters.
 */
package com.pridetix.geocaching.intro.igc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.db.igc.ConversationRepository;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.network.api.ConversationApi;
import com.pridetix.geocaching.intro.rx.ResponseSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;

import g.c.g_2;
import g.k;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class IGCSyncJobService extends JobService {
    public ConversationApi inGameCommunication;
    public ConversationRepository dbHelper;
    public User user;
    public com.squareup.b.b_2 bus;

    public static final IGCSyncJobService.Companion COMPANION = new IGCSyncJobService.Companion();

    public final ConversationApi getInGameCommunication() {
        return inGameCommunication;
    }

    public final ConversationRepository getDbHelper() {
        return dbHelper;
    }

    public final User getUser() {
        return user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens before any onStartJob call, which reads user straight away.
        AppComponent.get().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        String accessToken = this.user.getAccessToken();
        boolean started = false;
        // Without an access token nothing starts; returning false tells the dispatcher that no
        // work is in progress.
        if (accessToken == null) {
            return false;
        }
        if (jobParameters != null) {
            Bundle extras = jobParameters.getExtras();
            if (extras != null) {
                this.syncConversations(jobParameters, extras);
                started = true;
            }
        }
        // true only once the chain has started, telling the dispatcher the job keeps running until
        // jobFinished is called; missing parameters or extras return false.
        return started;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false asks the dispatcher not to reschedule a job that is stopped early.
        return false;
    }

    private final void syncConversations(final JobParameters jobParameters, Bundle bundle) {
        // The id comes from the original broadcast's extras, which buildJobBundle copied in.
        final String conversationId = bundle.getString("ConversationId");
        final boolean shouldNotify = bundle.getBoolean("com.pridetix.geocaching.intro.igc.IGCSyncJobService.SHOULD_NOTIFY");
        // Read once at the start; conversations whose last message is not later than this are
        // dropped further down.
        final long lastTimestamp = IGCNotificationReceiver.getLastTimestamp((Context) this);
        ConversationApi api = this.inGameCommunication;

        // The list from fetchConversations(100) is ignored; only the follow-up fetchMessages call
        // for the pushed id feeds the next step.
        api.fetchConversations(100).e((g_2) (new g_2() {
            @Override
            public Object call(Object value) {
                return this.loadMessages((List) value);
            }

            public final g.e_2 loadMessages(List conversations) {
                return IGCSyncJobService.this.getInGameCommunication().fetchMessages(100, conversationId);
            }
        })).n().d((g_2) (new ShouldNotifyFilter(shouldNotify))).g((g_2) (new g_2() {
            @Override
            public Object call(Object value) {
                return this.loadConversations((List) value);
            }

            // Ignores the messages and returns the repository's conversations for the current user
            // id; ShouldNotifyFilter, placed just before this step, gives every message list the
            // same fixed shouldNotify answer.
            public final List loadConversations(List messages) {
                return IGCSyncJobService.this.getDbHelper().getConversations(IGCSyncJobService.this.getUser().getUserId());
            }
        })).f((g_2) ConversationListIdentity.INSTANCE).d((g_2) (new RecentConversationFilter(lastTimestamp))).n().g((g_2) (new g_2() {
            @Override
            public Object call(Object value) {
                return this.buildNotification((List) value);
            }

            // Returns null for a null or empty list, a single-conversation notification for
            // exactly one, and a summary for two or more; NonNullNotificationFilter, the next
            // step, tests for that null.
            public final Notification buildNotification(List conversations) {
                NotificationCompat.Builder builder = ConversationNotifications.createBuilder((Context) IGCSyncJobService.this);
                builder.a(true);
                builder.a(System.currentTimeMillis());
                builder.a(R.drawable.ico_status_bar);
                builder.d(ContextCompat.getColor(IGCSyncJobService.this.getApplicationContext(), R.color.gc_emerald));
                builder.b(-1);
                builder.a("msg");
                builder.c(1);
                Intent deleteIntent = new Intent("com.pridetix.geocaching.intro.igc.IGCNotificationReceiver.DELETE");
                // If delivered to IGCNotificationReceiver, this DELETE broadcast takes its
                // non-PUSH path and stores a new timestamp.
                builder.b(PendingIntent.getBroadcast(IGCSyncJobService.this.getApplicationContext(), 0, deleteIntent, 134217728));
                builder.b(true);
                Notification notification = (Notification) null;
                if (conversations != null && !conversations.isEmpty()) {
                    if (conversations.size() == 1) {
                        Context context = (Context) IGCSyncJobService.this;
                        notification = ConversationNotifications.buildConversationNotification(context, builder, IGCSyncJobService.this.getUser(), (Conversation) conversations.get(0));
                    } else {
                        notification = ConversationNotifications.buildSummaryNotification((Context) IGCSyncJobService.this, builder, IGCSyncJobService.this.getUser(), conversations);
                    }
                }

                return notification;
            }
        })).d((g_2) NonNullNotificationFilter.INSTANCE).d((g.c.a_2) (new g.c.a_2() {
            @Override
            public final void a() {
                // needsReschedule is false, so the dispatcher treats the job as done and does not
                // run it again.
                IGCSyncJobService.this.jobFinished(jobParameters, false);
            }
        })).d(2L, TimeUnit.SECONDS).b(g.h.a_2.c()).a(g.a.b.a_2.a()).b((k) (new ResponseSubscriber() {
            @Override
            public void onNext(Object note) {
                this.showNotification((Notification) note);
            }

            public void showNotification(Notification note) {
                // Each notification that reaches the subscriber is posted through
                // ConversationNotifications.
                ConversationNotifications.postNotification((Context) IGCSyncJobService.this, note);
            }
        }));
    }

    public static final void enqueueJob(Context context, Intent incomingIntent, boolean showNotification) {
        IGCSyncJobService.COMPANION.enqueue(context, incomingIntent, showNotification);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue(Context context, Intent incomingIntent, boolean showNotification) {
            Bundle bundle = this.buildJobBundle(context, incomingIntent, showNotification);
            // Creates a new dispatcher with the Google Play driver on each call and gives it a job
            // built for this service, carrying the bundle and a fixed tag.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            dispatcher.a(dispatcher.newJobBuilder().setService(IGCSyncJobService.class).setExtras(bundle).setTag("com.pridetix.geocaching.intro.igc.IGCSyncJobService.job").a(false).build());
        }

        private final Bundle buildJobBundle(Context context, Intent incomingIntent, boolean showNotification) {
            Bundle bundle = new Bundle();
            // Incoming extras, including ConversationId, are copied first, so the SHOULD_NOTIFY
            // value put next overrides any extra with the same name.
            bundle.putAll(incomingIntent.getExtras());
            bundle.putBoolean("com.pridetix.geocaching.intro.igc.IGCSyncJobService.SHOULD_NOTIFY", showNotification);
            return bundle;
        }
    }
}
