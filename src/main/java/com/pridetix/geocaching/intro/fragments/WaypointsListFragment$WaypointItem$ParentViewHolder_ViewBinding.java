package com.pridetix.geocaching.intro.fragments;

import android.view.View;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment$WaypointItem$ParentViewHolder_ViewBinding implements Unbinder {
  public WaypointsListFragment$WaypointItem$ParentViewHolder_ViewBinding(WaypointsListFragment.WaypointItem.ParentViewHolder target,
      View source) {
    // divider is a plain View, so unlike the typed fields no class is passed.
    target.divider = b_2.c(source, R.id.divider, "field 'divider'");
  }
}
