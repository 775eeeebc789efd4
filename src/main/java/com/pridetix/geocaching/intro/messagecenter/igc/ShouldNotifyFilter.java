package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.List;

import rx.functions.Func1;

/**
 * Filter that ignores the synced messages themselves, so the whole stream passes or stops on the
 * flag fixed at construction.
 */
final class ShouldNotifyFilter<T, R> implements Func1 {
   final boolean shouldNotify;

   // lets the synced messages through only when a notification was asked for
   public final boolean matches(List<List<Message>> syncedMessages) {
      return this.shouldNotify;
   }

   ShouldNotifyFilter(boolean shouldNotify) {
      this.shouldNotify = shouldNotify;
   }

   @Override
   public Object call(Object o) {
      return Boolean.valueOf(this.matches((List<List<Message>>)o));
   }
}
