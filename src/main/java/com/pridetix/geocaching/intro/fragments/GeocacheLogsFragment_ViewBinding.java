/*
 * Finds the swipe-refresh container and the recycler in the inflated layout, stores them in the
 * logs fragment's fields, and clears both again in unbind.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class GeocacheLogsFragment_ViewBinding implements Unbinder {
  private GeocacheLogsFragment target;

  public GeocacheLogsFragment_ViewBinding(GeocacheLogsFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GeocacheLogsFragment target = this.target;
    // A second unbind throws because the first call already cleared target, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.recycler = null;
  }
}
