/*
 * An RxJava Func1 that returns the list it is given unchanged; IGCSyncJobService uses the shared
 * INSTANCE in its notification chain.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.types.igc.Conversation;

import java.util.List;

import rx.functions.Func1;

final class IdentityListMapper<T, R> implements Func1 {
   public static final IdentityListMapper INSTANCE = new IdentityListMapper();

   public final List<Conversation> identity(List<Conversation> list) {
      return list;
   }

   IdentityListMapper() {
   }

   @Override
   public Object call(Object o) {
      List list = (List)o;
      // The result of identity is ignored, and call returns the same list object it received.
      this.identity(list);
      return list;
   }
}
