/*
 * Binds WaypointsListFragment's ListView from the inflated layout and releases it on unbind.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment_ViewBinding implements Unbinder {
  private WaypointsListFragment target;

  public WaypointsListFragment_ViewBinding(WaypointsListFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    WaypointsListFragment target = this.target;
    // A repeated unbind returns quietly here, unlike the WebView binding, which throws.
    if (target == null) {
      return;
    }
    this.target = null;
    target.list = null;
  }
}
