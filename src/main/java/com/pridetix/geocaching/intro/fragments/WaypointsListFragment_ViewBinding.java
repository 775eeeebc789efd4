package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment_ViewBinding implements Unbinder {
  public WaypointsListFragment_ViewBinding(WaypointsListFragment target, View source) {
    // Throws if the layout has no view with this id, or if that view is not a ListView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }
}
