/*
 * Adapts a list to an RxJava 2 Function by passing it to DraftRepositoryKt.toGeoRefCodeList; one
 * shared INSTANCE serves every caller.
 */
package com.pridetix.geocaching.intro.db.tables;

import com.pridetix.geocaching.intro.drafts.repos.DraftRepositoryKt;

import java.util.List;

import io.reactivex.functions.Function;

public final class DraftListMapper implements Function {
   public static final DraftListMapper INSTANCE = new DraftListMapper();

   private DraftListMapper() {}

   @Override
   public final Object apply(Object o) {
      // The unchecked cast throws ClassCastException when the input is not a List.
      return DraftRepositoryKt.toGeoRefCodeList((List) o);
   }
}
