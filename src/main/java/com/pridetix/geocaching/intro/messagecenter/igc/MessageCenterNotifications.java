/*
 * Builds and posts message notifications on one channel under one fixed notification id, so each
 * new post replaces the one shown before and clearMessageNotification removes it. A caller takes a
 * builder from createIGCNotificationBuilder, fills it with buildBigTextStyleNotification for a
 * single conversation (its last message and the other person's avatar) or
 * buildInboxStyleNotification for several (up to five summary lines), then hands the result to
 * notify. On Android O and later the channel must be registered first, or the post is not shown.
 * Taps go to an in-app broadcast that carries the intents to start.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.SpannedTextBuilder;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MessageCenterNotifications {

    /**
     * Shared by the builder and the channel registration; both must use the same string or posts
     * land on an unregistered channel.
     */
    private static final String CHANNEL_ID = "com.pridetix.geocaching.intro.messagecenter.igc";
    /**
     * Being constant, notify always overwrites the current message notification and cancel always
     * targets it.
     */
    private static final int NOTIFICATION_ID = 5052381;

    public static void clearMessageNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    public static NotificationCompat.Builder createIGCNotificationBuilder(Context context) {
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public static void registerNotificationChannel(Context context) {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id, so skipping registration there is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = context.getString(R.string.messages);
            // High importance lets the system show the message as a heads-up notification.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void notify(Context context, Notification notification) {
        NotificationManagerCompat.from(context)
                                 .notify(NOTIFICATION_ID, notification);
    }

    // The click is routed through a broadcast that carries the intents to start.
    private static PendingIntent buildContentIntent(Context context, ArrayList<Intent> intents) {
        Intent igcClickIntent = new Intent("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.CLICK");
        // Restricting the broadcast to this package keeps other apps from receiving the carried
        // intents.
        igcClickIntent.setPackage(context.getPackageName());
        igcClickIntent.putParcelableArrayListExtra("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.INTENTS", intents);
        // Every call uses request code 0 and the same action, so FLAG_UPDATE_CURRENT replaces the
        // extras of the earlier PendingIntent, and a tap always starts the most recently built
        // intents; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        return PendingIntent.getBroadcast(context, 0, igcClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static String getConversationNameFromParticipants(List<? extends Participant> participants) {
        // A limit of -1 means no truncation, so the "..." is never used; for participants alice
        // and bob the result is "alice,bob", with no space after the comma.
        return participants == null ? "" : CollectionsKt.joinToString(participants, ",", "", "", -1, "...", ParticipantUsernames.USERNAME_MAPPER);
    }

    // Collects the names of the other participants of at most the first five conversations.
    private static String getAllOtherParticipantNames(List<? extends Conversation> conversations, User user) {
        // The set drops repeated names but keeps first-seen order: conversations with [bob] and
        // [bob, carol] yield "bob, carol".
        Set<String> allOtherParticipantNames = new LinkedHashSet<>();

        int i = 0;
        for (Conversation conversation : conversations) {
            List<Participant> allOtherParticipants = getOtherParticipants(user, conversation.participants);
            if (allOtherParticipants != null) {
                for (Participant participant : allOtherParticipants) {
                    allOtherParticipantNames.add(participant.username);
                }
            }
            // Counts conversations, not names, so names come from at most five conversations
            // however many people they hold.
            if (++i >= 5) break;
        }

        return CollectionsKt.joinToString(allOtherParticipantNames, ", ", "", "", -1, "...", null);
    }

    // All participants except the signed-in user.
    private static List<Participant> getOtherParticipants(User user, List<? extends Participant> participants) {
        // An empty list instead of null lets callers iterate or take size without a check.
        if (participants == null) {
            return CollectionsKt.emptyList();
        }
        List<Participant> otherParticipants = new ArrayList<>();
        for (Participant participant : participants) {
            // areEqual is null-safe, so a participant with a null accountId is kept unless the
            // user's guid is also null.
            if (!Intrinsics.areEqual(participant.accountId, user.getPublicGuid2())) {
                otherParticipants.add(participant);
            }
        }
        return otherParticipants;
    }

    public static Notification buildBigTextStyleNotification(Context context, NotificationCompat.Builder builder, User user, Conversation convo) {
        Resources res = context.getResources();
        builder.setContentTitle(getConversationNameFromParticipants(getOtherParticipants(user, convo.participants)));
        builder.setContentText(convo.lastMessageText);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(convo.lastMessageText);
        builder.setStyle(bigTextStyle);
        builder.setContentIntent(buildContentIntent(context, ConversationActivity.createBackStackIntents(context, user, convo)));
        Bitmap avatarBitmap;
        try {
            // Assumes at least one other participant. get(0) on an empty list throws, which is
            // caught below along with IOException.
            String profileImageUrl = getOtherParticipants(user, convo.participants).get(0).profileImageUrl;
            // A default avatar URL loads the bundled drawable rather than fetching from the
            // network.
            if (User.isDefaultAvatar(profileImageUrl)) {
                avatarBitmap = Picasso.with(context)
                                      .load(R.drawable.default_avatar)
                                      .placeholder(R.drawable.default_avatar)
                                      .error(R.drawable.default_avatar)
                                      .get();
            } else {
                // The stored URL is rewritten to ask for the LARGE image variant.
                Uri avatarUri = MiscUtils.withImageSize(Uri.parse(profileImageUrl), MiscUtils.ImageVariant.LARGE);
                // Picasso's get() loads synchronously and throws if called on the main thread, so
                // this method must run on a background thread.
                avatarBitmap = Picasso.with(context)
                                      .load(avatarUri)
                                      .placeholder(R.drawable.default_avatar)
                                      .error(R.drawable.default_avatar)
                                      .get();
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            // Any failure to fetch, including no other participant, falls back to the bundled
            // default avatar.
            avatarBitmap = BitmapFactory.decodeResource(res, R.drawable.default_avatar);
        }
        RoundedTransformationBuilder transformation = new RoundedTransformationBuilder();
        // The corner radius is taken in pixels from the medium dimension; oval(false) keeps a
        // rounded rectangle rather than a circle.
        float corner_radius = res.getDimensionPixelSize(R.dimen.medium);
        transformation.cornerRadius(corner_radius);
        transformation.oval(false);
        avatarBitmap = transformation.build().transform(avatarBitmap);

        builder.setLargeIcon(avatarBitmap);
        return builder.build();

    }

    public static Notification buildInboxStyleNotification(Context context, NotificationCompat.Builder builder, User user, List<? extends Conversation> conversations) {
        Resources res = context.getResources();
        // The count chooses the plural form and is also the format argument, so three
        // conversations give the "other" form with 3 in it.
        builder.setContentTitle(
            res.getQuantityString(R.plurals.s_conversations, conversations.size(), conversations.size()));
        builder.setContentText(getAllOtherParticipantNames(conversations, user));
        // With several conversations the tap opens the main screen's back stack rather than any
        // one conversation.
        builder.setContentIntent(buildContentIntent(context, MainActivity.createBackStackIntents(context)));
        builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.notification_mail_icon));
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        builder.setStyle(style);
        // One line per conversation, at most five.
        int counter = 0;
        for (Conversation conversation : conversations) {
            SpannedTextBuilder line = new SpannedTextBuilder();
            // Only the names and ": " are bold; popping the span before the message text leaves
            // that part plain.
            line.pushSpan(new StyleSpan(Typeface.BOLD));
            line.appendText(getConversationNameFromParticipants(getOtherParticipants(user, conversation.participants)) + ": ");
            line.popSpan();
            line.appendText(conversation.lastMessageText);
            style.addLine(line.build());
            // The title counts every conversation, but the list stops at five lines.
            if (++counter >= 5) break;
        }
        return builder.build();
    }
}
