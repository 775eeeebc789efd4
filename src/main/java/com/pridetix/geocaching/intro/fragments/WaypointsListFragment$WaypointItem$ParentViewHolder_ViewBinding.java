/*
 * Binds the single divider view of a waypoint row's outer layout into a ParentViewHolder through
 * b_2.c, which takes no widget class, and unbind clears it again.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment$WaypointItem$ParentViewHolder_ViewBinding implements Unbinder {
  private WaypointsListFragment.WaypointItem.ParentViewHolder target;

  public WaypointsListFragment$WaypointItem$ParentViewHolder_ViewBinding(WaypointsListFragment.WaypointItem.ParentViewHolder target,
      View source) {
    this.target = target;

    target.divider = b_2.c(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    WaypointsListFragment.WaypointItem.ParentViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}
