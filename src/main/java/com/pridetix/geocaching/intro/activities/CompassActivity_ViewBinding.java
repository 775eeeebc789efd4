/*
 * Assigns the eight view fields of a CompassActivity from a source view by calling b_2.d with each
 * resource id, a field description and the expected class, and clears those fields in unbind.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.FullCompassView;

public class CompassActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind then throws IllegalStateException.
   */
  private CompassActivity target;

  public CompassActivity_ViewBinding(CompassActivity target, View source) {
    this.target = target;

    target.coordDestLat = b_2.d(source, R.id.target_component_lat, "field 'coordDestLat'",
        TextView.class);
    target.coordDestLong = b_2.d(source, R.id.target_component_long,
        "field 'coordDestLong'", TextView.class);
    target.coordMyLat = b_2.d(source, R.id.location_component_lat,
        "field 'coordMyLat'", TextView.class);
    target.coordMyLong = b_2.d(source, R.id.location_component_long,
        "field 'coordMyLong'", TextView.class);
    target.title = b_2.d(source, R.id.title, "field 'title'", TextView.class);
    target.distance = b_2.d(source, R.id.distance, "field 'distance'",
        TextView.class);
    target.accuracy = b_2.d(source, R.id.accuracy, "field 'accuracy'",
        TextView.class);
    target.compassView = b_2.d(source, R.id.compass,
        "field 'compassView'", FullCompassView.class);
  }

  @Override
  public void unbind() {
    CompassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails fast instead of clearing
    // fields twice.
    this.target = null;

    // Drops every view reference so the activity no longer holds views after unbinding.
    target.coordDestLat = null;
    target.coordDestLong = null;
    target.coordMyLat = null;
    target.coordMyLong = null;
    target.title = null;
    target.distance = null;
    target.accuracy = null;
    target.compassView = null;
  }
}
