/*
 * Builds and posts the in-app messaging notification from an IntentService worker. onHandleIntent
 * reads the conversation id, the SHOULD_NOTIFY flag and the last-seen time kept by
 * IGCNotificationReceiver, and chains calls on conversationApi. It then reads the account's
 * conversations from conversationStore and compares each one's last message date with that time.
 * The resulting list becomes one notification: a single-conversation layout for one entry, or an
 * inbox layout for several. Click and delete pending intents both broadcast back to
 * IGCNotificationReceiver, which records a new last-seen time, and the wakeful intent is completed
 * from inside the chain.
 */
package com.pridetix.geocaching.intro.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.e.d.v;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.ConversationActivity;
import com.pridetix.geocaching.intro.activities.MainActivity;
import com.pridetix.geocaching.intro.data.igc.ConversationApi;
import com.pridetix.geocaching.intro.database.igc.ConversationStore;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.managers.AccountSession;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.pridetix.geocaching.intro.util.RichTextBuilder;
import com.pridetix.geocaching.intro.util.WakefulOrderedBroadcastReceiver;

import f.c.f_2;
import f.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class GCMIntentService extends IntentService {

    /**
     * Sent as a boolean extra: true when a push broadcast starts the service, and false when
     * NotificationConsumingReceiver has consumed the push; getBoolean also yields false when the
     * extra is absent.
     */
    public static final String SHOULD_NOTIFY = "com.pridetix.geocaching.intro.gcm.GCMIntentService.SHOULD_NOTIFY";
    /**
     * A fixed id, so each notify replaces the message notification posted before it, and
     * cancelNotification removes that same one.
     */
    public static final int NOTIFICATION_ID = 5052381;
    @Inject AccountSession accountSession;
    @Inject ConversationApi conversationApi;
    @Inject ConversationStore conversationStore;
    @Inject com.e.c.b_2 eventBus;

    /**
     * Wraps the activity intents in one ACTION_CLICK broadcast limited to this package. Request
     * code 0 with FLAG_UPDATE_CURRENT lets a newer notification overwrite the extras of the
     * existing pending intent, so a click carries the intent list of the latest notification;
     * FLAG_IMMUTABLE keeps holders of the pending intent from changing those extras.
     */
    private static PendingIntent buildClickIntent(Context context, ArrayList<Intent> intents) {
        Intent combinedClickIntent = new Intent(IGCNotificationReceiver.ACTION_CLICK);
        combinedClickIntent.setPackage(context.getPackageName());
        combinedClickIntent.putParcelableArrayListExtra(IGCNotificationReceiver.EXTRA_INTENTS, intents);
        return PendingIntent.getBroadcast(context, 0, combinedClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Compares each participant's accountId with the session's account id and returns the others
     * in their original order, e.g. [me, alice, bob] gives [alice, bob].
     */
    private static List<Participant> excludeSelf(AccountSession session, List<Participant> participants) {
        List<Participant> others = new ArrayList<>(participants.size() - 1);
        for (Participant p : participants) {
            if (!p.accountId.equals(session.getAccountId())) {
                others.add(p);
            }
        }
        return others;
    }

    private static String joinUsernames(List<Participant> participants) {
        List<String> ustrings = new ArrayList<>();
        for (Participant p : participants) {
            ustrings.add(p.username);
        }
        return TextUtils.join(", ", ustrings);
    }

    /**
     * Collects usernames from at most the first five conversations, leaving out the current
     * account; the LinkedHashSet drops repeats while keeping first-seen order. Example: others
     * [alice], [bob, alice], [carol] give "alice, bob, carol". A conversation with null
     * participants adds no names but still counts toward the five.
     */
    private static String joinRecentUsernames(List<Conversation> conversations, AccountSession session) {
        Set<String> ustrings = new LinkedHashSet<>();
        int count = 0;
        for (Conversation convo : conversations) {
            if (convo.participants != null) {
                for (Participant p : excludeSelf(session, convo.participants)) {
                    ustrings.add(p.username);
                }
            }
            if (++count >= 5) break;
        }
        return TextUtils.join(", ", ustrings);
    }

    /**
     * Copies every extra of the source, including the push's ConversationId, into an explicit
     * start of this service and then adds SHOULD_NOTIFY.
     */
    public static void startWithNotify(Context context, Intent source, boolean notify) {
        Intent intent = new Intent(context, GCMIntentService.class);
        intent.putExtras(source);
        intent.putExtra(GCMIntentService.SHOULD_NOTIFY, notify);
        context.startService(intent);
    }

    public static void cancelNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public GCMIntentService() {
        super(GCMIntentService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen here because onHandleIntent uses the injected fields, and
        // IntentService only calls onHandleIntent after onCreate.
        AppComponent.get().inject(this);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        final String conversationId = extras.getString("ConversationId");
        final boolean shouldNotify = extras.getBoolean(SHOULD_NOTIFY);
        // The last-seen time is read once, before the chain is built, and every later date
        // comparison uses this snapshot.
        final long lastNotificationTime = IGCNotificationReceiver.getLastNotificationTime(this);

        conversationApi.getConversations(100)
                .d(new f_2<Object, d_2<?>>() {
                    @Override
                    public d_2<?> call(Object o) {
                        // The value from getConversations is ignored; only the conversation id
                        // taken from the push decides which messages are requested.
                        return conversationApi.getMessages(100, conversationId);

                    }
                })
                .k()
                .c(new f_2<List<Object>, Boolean>() {
                    @Override public Boolean call(List<Object> o) {
                        // Ignores the collected list and answers with SHOULD_NOTIFY alone, so a
                        // push consumed by NotificationConsumingReceiver answers false here.
                        return shouldNotify;
                    }
                })
                .f(new f_2<Object, List<Conversation>>() {
                    @Override public List<Conversation> call(Object changed) {
                        // Ignores what the earlier steps produced and reads the current account's
                        // conversations from conversationStore, so the notification content comes
                        // from stored data.
                        return conversationStore.getConversations(accountSession.getAccountId());
                    }
                })
                .e(new f_2<List<Conversation>, Iterable<Conversation>>() {
                    @Override public Iterable<Conversation> call(List<Conversation> conversations) {
                        return conversations;
                    }
                })
                .c(new f_2<Conversation, Boolean>() {
                    @Override public Boolean call(Conversation conversation) {
                        // Strictly newer than the snapshot; with the default last-seen time of 0,
                        // this returns true for every conversation dated after the epoch.
                        return conversation.lastMessageDate.getTime() > lastNotificationTime;
                    }
                })
                .k()
                .f(new f_2<List<Conversation>, Notification>() {
                    @Override
                    public Notification call(List<Conversation> conversations) {
                        Notification notification;

                        // generate common notification data
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(GCMIntentService.this);
                        builder.setShowWhen(true);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setSmallIcon(R.drawable.ic_stat_logo);
                        builder.setColor(getResources().getColor(R.color.gc_emerald));
                        builder.setDefaults(0xFFFFFFFF); // everything
                        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                        // dismissing the notification updates the last-seen timestamp
                        Intent deleteIntent = new Intent(IGCNotificationReceiver.ACTION_DELETE);
                        // Request code 0 with FLAG_UPDATE_CURRENT means one delete pending intent
                        // is reused across notifications.
                        builder.setDeleteIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        // Auto-cancel removes the notification when it is clicked, and the click
                        // broadcast then records the last-seen time as well.
                        builder.setAutoCancel(true);

                        // A null or empty list yields null, and the next callback answers false
                        // for it.
                        if (conversations == null || conversations.isEmpty()) {
                            notification = null;
                        } else if (conversations.size() == 1) {
                            // Both builders set more fields on the shared base builder and build
                            // from it, instead of copying it.
                            notification = buildSingleNotification(builder, conversations.get(0));
                        } else {
                            notification = buildGroupNotification(builder, conversations);
                        }

                        return notification;
                    }
                })
                .c(new f_2<Notification, Boolean>() {
                    @Override
                    public Boolean call(Notification notification) {
                        return notification != null;
                    }
                })
                .d(new f.c.a_2() {
                    @Override public void a() {
                        /*
                         * Complete this wakeful intent only AFTER the notification has been built.
                         */
                        WakefulOrderedBroadcastReceiver.completeWakefulIntent(intent);
                    }
                })
                .c(2, TimeUnit.SECONDS)
                .b(f.h.a_2.c())
                .a(f.a.b.a_2.a())
                .b(new SimpleSubscriber() {
                    @Override public void onNext(Object o) {
                        Notification n = (Notification) o;
                        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mgr.notify(NOTIFICATION_ID, n);
                    }
                });
    }

    /**
     * Build a notification which displays a single conversation. Attach an intent which opens the ConversationActivity for the corresponding
     * conversation.
     *
     * @param baseBuilder the base notification builder
     * @param conversation the conversation to display
     * @return the built notification
     */
    private Notification buildSingleNotification(NotificationCompat.Builder baseBuilder, Conversation conversation) {
        NotificationCompat.Builder builder = baseBuilder;

        // The title names only the other participants, joined with commas.
        builder.setContentTitle(joinUsernames(excludeSelf(accountSession, conversation.participants)));
        builder.setContentText(conversation.lastMessageText);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.a(conversation.lastMessageText);

        builder.setStyle(style);
        // A click opens the intents that ConversationActivity builds for this conversation, routed
        // through the ACTION_CLICK broadcast.
        builder.setContentIntent(buildClickIntent(this, ConversationActivity.buildIntents(this, accountSession,  conversation)));

        Bitmap avatar;
        try {
            // Only the first other participant's image is used. When there is no other participant
            // or the URL is empty, an IOException is thrown so that this case reaches the same
            // fallback as a failed load.
            List<Participant> excluded = excludeSelf(accountSession, conversation.participants);
            if (excluded.isEmpty() || TextUtils.isEmpty(excluded.get(0).profileImageUrl)) {
                throw new IOException("No profile image");
            }
            avatar = v.a(this).a(EventTiming.sizedImageUri(Uri.parse(excluded.get(0).profileImageUrl), EventTiming.ImageSize.LARGE)).e();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // round the avatar
                // Half of the larger side, e.g. a 200 by 160 bitmap gives a radius of 100.
                int radius = Math.max(avatar.getWidth(), avatar.getHeight()) / 2;
                avatar = new com.makeramen.roundedimageview.c_2().a(radius).a().a(avatar);
            }
        } catch (IOException e) {
            // The default avatar drawable, used on every IOException path.
            avatar = BitmapFactory.decodeResource(getResources(), R.drawable.notification_avatar);
        }
        builder.setLargeIcon(avatar);

        return builder.build();
    }

    /**
     * Build a notification which groups multiple conversations with collapsible text. Attach an intent which opens the MainActivity.
     *
     * @param baseBuilder the base notification builder
     * @param conversations the list of conversations to display
     * @return the built notification
     */
    private Notification buildGroupNotification(NotificationCompat.Builder baseBuilder, List<Conversation> conversations) {
        NotificationCompat.Builder builder = baseBuilder;

        // The plural title uses the full count, while the text and the inbox lines cover at most
        // five conversations; e.g. seven new conversations give a title built from 7 and five
        // lines.
        String title = getResources().getQuantityString(R.plurals.s_conversations, conversations.size(), conversations.size());
        builder.setContentTitle(title);
        builder.setContentText(joinRecentUsernames(conversations, accountSession));
        // A click on the grouped notification opens MainActivity's intents instead of a single
        // conversation.
        builder.setContentIntent(buildClickIntent(this, MainActivity.buildIntents(this)));
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_mail_icon));

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        builder.setStyle(style);

        int count = 0;
        for (Conversation convo : conversations) {
            RichTextBuilder srb = new RichTextBuilder();
            srb.pushSpan(new StyleSpan(Typeface.BOLD));
            // Each line is the other participants' names and a colon inside a bold StyleSpan,
            // followed by the last message text.
            srb.append(joinUsernames(excludeSelf(accountSession, convo.participants)) + ": ");
            srb.popSpan();
            srb.append(convo.lastMessageText);

            style.a(srb.build());

            // Counted after each line is added, so the loop stops once five lines are in.
            if (++count >= 5) break;
        }

        return builder.build();
    }
}
