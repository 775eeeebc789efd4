/*
 * Converts each page of API souvenirs into app souvenir models for the sync job's pipeline, one
 * item at a time and in the same order.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.souvenirs.Souvenir;
import com.pridetix.geocaching.intro.souvenirs.model.SouvenirMappingKt;
import com.pridetix.geocaching.intro.souvenirs.model.SouvenirModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import rx.functions.Func1;

final class SouvenirToEntityMapper implements Func1<List<Souvenir>, List<SouvenirModel>> {
   public static final SouvenirToEntityMapper INSTANCE = new SouvenirToEntityMapper();

   @Override
   public final List<SouvenirModel> call(List<Souvenir> apiSouvenirList) {
      // Sizes the result to the input's size when the input is a collection, or to 10 otherwise.
      // An empty input gives an empty list.
      ArrayList<SouvenirModel> souvenirModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(apiSouvenirList, 10));
      Iterator<Souvenir> iterator = apiSouvenirList.iterator();

      while(iterator.hasNext()) {
         souvenirModels.add(SouvenirMappingKt.toSouvenirModel(iterator.next()));
      }

      return souvenirModels;
   }
}
