package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.api.igc.InGameCommunication;
import com.pridetix.geocaching.intro.db.igc.IGCDatabaseHelper;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.schedulers.Schedulers;

@Metadata(
        d1 = {"\0&\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\u001a\u0016\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007\u001a\u001c\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00010\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\tH\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
        d2 = {"DELETED_USER_ID", "", "downloadAndDeleteConversations", "", "inGameCommunication", "Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "igcDatabaseHelper", "Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "whoHasBeenDeleted", "", "conversations", "Lcom/pridetix/geocaching/intro/types/igc/Conversation;", "app_productionRelease"},
        mv = {1, 1, 16}
)
public final class ConversationSyncKt {

   private static final List<String> whoHasBeenDeleted(List<? extends Conversation> conversations) {
      List deletedConversationIds = new ArrayList();
      Iterator conversationIterator = conversations.iterator();

      while(conversationIterator.hasNext()) {
         Conversation conversation = (Conversation)conversationIterator.next();
         Iterator participantIterator = conversation.participants.iterator();

         while(participantIterator.hasNext()) {
            Participant participant = (Participant)participantIterator.next();
            // an all-zero account id marks a participant whose account was deleted
            if(Intrinsics.areEqual(participant.accountId, "00000000-0000-0000-0000-000000000000")) {
               deletedConversationIds.add(conversation.id);
               break;
            }
         }
      }

      return (List)deletedConversationIds;
   }

   public static final void downloadAndDeleteConversations(final InGameCommunication inGameCommunication, final IGCDatabaseHelper igcDatabaseHelper) {
      inGameCommunication.fetchRecentConversations(100).b(Schedulers.d()).a(Schedulers.d()).a(new SimpleSubscriber<List<? extends Conversation>>() {
         @Override
         public void onNext(List<? extends Conversation> conversations) {
            Iterator deletedIterator = whoHasBeenDeleted(conversations).iterator();

            while(deletedIterator.hasNext()) {
               final String deletedUserId = (String)deletedIterator.next();
               igcDatabaseHelper.deleteMessagesForConversation(deletedUserId);
               igcDatabaseHelper.deleteParticipants(deletedUserId);
               inGameCommunication.fetchLatestMessages(100, deletedUserId);
            }

            long currTime = System.currentTimeMillis();
            igcDatabaseHelper.saveConversations((List<Conversation>)conversations, (Long)Long.valueOf(currTime));
            igcDatabaseHelper.deleteStaleConversations(Long.valueOf(currTime));
            CrashlyticsLogger.INSTANCE.logEventPair("ConversationDownload", "Conversation sync success!");
         }

         @Override
         public void onError(Throwable e) {
            CrashlyticsLogger.INSTANCE.logEventWithId(6, "ConversationDownload", "Conversation sync failed!");
            e.printStackTrace();
            CrashlyticsLogger.INSTANCE.logThrowable(e);
         }
      });
   }
}
