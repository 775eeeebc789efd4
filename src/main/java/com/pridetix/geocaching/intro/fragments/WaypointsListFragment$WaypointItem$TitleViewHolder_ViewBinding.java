/*
 * Binds the header part of a waypoint row: title, two coordinate lines, distance and a completion
 * icon are assigned into a TitleViewHolder from b_2.d with their layout ids and expected widget
 * classes, and unbind nulls all five.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment$WaypointItem$TitleViewHolder_ViewBinding implements Unbinder {
  private WaypointsListFragment.WaypointItem.TitleViewHolder target;

  public WaypointsListFragment$WaypointItem$TitleViewHolder_ViewBinding(WaypointsListFragment.WaypointItem.TitleViewHolder target,
      View source) {
    this.target = target;
    target.title = b_2.d(source, R.id.title, "field 'title'", TextView.class);
    target.lat1 = b_2.d(source, R.id.lat1, "field 'lat1'", TextView.class);
    target.lng1 = b_2.d(source, R.id.lng1, "field 'lng1'", TextView.class);
    target.distance = b_2.d(source, R.id.distance, "field 'distance'", TextView.class);
    // The layout id complete_icon maps to the camel-case field completeIcon; the label passed
    // names the field, not the id.
    target.completeIcon = b_2.d(source, R.id.complete_icon, "field 'completeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WaypointsListFragment.WaypointItem.TitleViewHolder target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lat1 = null;
    target.lng1 = null;
    target.distance = null;
    target.completeIcon = null;
  }
}
