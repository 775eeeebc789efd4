/*
 * Wires the seven views of a waypoint's detail row into a ContentViewHolder and clears them again.
 * The constructor assigns each holder field from b_2.d, passing the source view, the layout id, a
 * label naming the field and the expected widget class; unbind nulls the same seven fields.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment$WaypointItem$ContentViewHolder_ViewBinding implements Unbinder {
  private WaypointsListFragment.WaypointItem.ContentViewHolder target;

  public WaypointsListFragment$WaypointItem$ContentViewHolder_ViewBinding(WaypointsListFragment.WaypointItem.ContentViewHolder target,
      View source) {
    this.target = target;
    target.lat2 = b_2.d(source, R.id.lat2, "field 'lat2'", TextView.class);
    target.lng2 = b_2.d(source, R.id.lng2, "field 'lng2'", TextView.class);
    target.description = b_2.d(source, R.id.description, "field 'description'", TextView.class);
    target.navigate = b_2.d(source, R.id.navigate, "field 'navigate'", ImageView.class);
    target.complete = b_2.d(source, R.id.complete, "field 'complete'", ImageView.class);
    target.edit = b_2.d(source, R.id.edit, "field 'edit'", ImageView.class);
    target.trash = b_2.d(source, R.id.trash, "field 'trash'", ImageView.class);
  }

  @Override
  public void unbind() {
    WaypointsListFragment.WaypointItem.ContentViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; clearing this.target before the fields is what makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lat2 = null;
    target.lng2 = null;
    target.description = null;
    target.navigate = null;
    target.complete = null;
    target.edit = null;
    target.trash = null;
  }
}
