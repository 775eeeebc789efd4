/*
 * Connects DescriptionStandardFragment's description TextView to the inflated layout and later
 * clears the reference.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class DescriptionStandardFragment_ViewBinding implements Unbinder {
  private DescriptionStandardFragment target;

  public DescriptionStandardFragment_ViewBinding(DescriptionStandardFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a TextView.
    target.geocacheDescription = Utils.findRequiredViewAsType(source, R.id.textview_geocache_description, "field 'geocacheDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and returns quietly.
    if (target != null) {
      target.geocacheDescription = null;
      target = null;
    }
  }
}
