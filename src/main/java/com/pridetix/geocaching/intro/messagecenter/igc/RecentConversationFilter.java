/*
 * An RxJava Func1 predicate that keeps a conversation only when its last message time is later
 * than a cutoff in epoch milliseconds. IGCSyncJobService sets that cutoff from the last
 * notification timestamp.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.types.igc.Conversation;

import java.util.Date;

import rx.functions.Func1;

final class RecentConversationFilter<T, R> implements Func1 {
   final long cutoffTime;

   public final boolean isRecent(Conversation conversation) {
      Date lastMessageDate = conversation.lastMessageDate;
      long lastMessageTime = lastMessageDate.getTime();
      // The comparison is strict: with a cutoff of 1000, a message at 1000 is rejected and one at
      // 1001 is kept.
      return lastMessageTime > this.cutoffTime;
   }

   RecentConversationFilter(long cutoffTime) {
      this.cutoffTime = cutoffTime;
   }

   @Override
   public Object call(Object o) {
      return Boolean.valueOf(this.isRecent((Conversation)o));
   }
}
