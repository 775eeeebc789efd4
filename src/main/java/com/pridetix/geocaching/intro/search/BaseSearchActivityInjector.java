/*
 * Stores a SearchPresenter in a BaseSearchActivity's presenter field; the shared V forces both to
 * use the same SearchView subtype.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.mvp.SearchPresenter;
import com.pridetix.geocaching.intro.mvp.SearchView;

public final class BaseSearchActivityInjector {
  public static <V extends SearchView> void setPresenter(BaseSearchActivity<V> instance,
      SearchPresenter<V> presenter) {
    instance.presenter = presenter;
  }
}
