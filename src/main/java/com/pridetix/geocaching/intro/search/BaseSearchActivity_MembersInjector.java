/*
 * Provides a static helper that sets the presenter field of a generic search activity from a
 * provider.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.contract.PermissionView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public abstract class BaseSearchActivity_MembersInjector<V extends PermissionView> implements MembersInjector<BaseSearchActivity<V>> {
  public static <V extends PermissionView> void injectPresenter(
      BaseSearchActivity<V> instance, Provider<SearchPresenter<V>> presenterProvider) {
    // A fresh get call runs on each injection, so the activity stores whatever instance the
    // provider yields at that moment.
    instance.presenter = presenterProvider.get();
  }
}
