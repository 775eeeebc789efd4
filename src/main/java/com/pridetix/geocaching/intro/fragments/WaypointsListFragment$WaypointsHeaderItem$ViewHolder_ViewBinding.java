/*
 * Binds a list section header into WaypointsHeaderItem.ViewHolder: the text and icon through b_2.d
 * with their widget classes, and the spacer through b_2.c as a plain View; unbind clears all
 * three.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class WaypointsListFragment$WaypointsHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private WaypointsListFragment.WaypointsHeaderItem.ViewHolder target;

  public WaypointsListFragment$WaypointsHeaderItem$ViewHolder_ViewBinding(WaypointsListFragment.WaypointsHeaderItem.ViewHolder target,
      View source) {
    this.target = target;
    target.text = b_2.d(source, R.id.text, "field 'text'", TextView.class);
    target.icon = b_2.d(source, R.id.icon, "field 'icon'", ImageView.class);
    target.space = b_2.c(source, R.id.space, "field 'space'");
  }

  @Override
  public void unbind() {
    WaypointsListFragment.WaypointsHeaderItem.ViewHolder target = this.target;
    // Once target has been cleared, any further unbind throws IllegalStateException instead of
    // touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
    target.space = null;
  }
}
