/*
 * Fills the six view fields of SearchByLocationActivity from the source view by resource id, each
 * lookup labelled with the field's name. unbind nulls those fields and the target, so the activity
 * no longer refers to its views. A second unbind on the same binding throws IllegalStateException.
 */
package com.pridetix.geocaching.intro.activities;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.CustomSearchView;

public class SearchByLocationActivity_ViewBinding<T extends SearchByLocationActivity> implements Unbinder {
  protected T target;

  public SearchByLocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCurrentLocationTextView = Utils.a(source, R.id.textview_current_location, "field 'mCurrentLocationTextView'", TextView.class);
    target.mRecentQueryListView = Utils.a(source, R.id.listview_recent_queries, "field 'mRecentQueryListView'", ListView.class);
    target.mRecentQuerylayout = Utils.a(source, R.id.layout_recent_queries, "field 'mRecentQuerylayout'", LinearLayout.class);
    target.mToolbar = Utils.a(source, R.id.toolbar_search, "field 'mToolbar'", Toolbar.class);
    target.mCustomSearchView = Utils.a(source, R.id.custom_search_view, "field 'mCustomSearchView'", CustomSearchView.class);
    target.mSearchAutoCompleteTextView = Utils.a(source, R.id.search_autocomplete_textview, "field 'mSearchAutoCompleteTextView'", AppCompatAutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurrentLocationTextView = null;
    target.mRecentQueryListView = null;
    target.mRecentQuerylayout = null;
    target.mToolbar = null;
    target.mCustomSearchView = null;
    target.mSearchAutoCompleteTextView = null;

    // Clearing target is what makes the check above reject any later unbind.
    this.target = null;
  }
}
