package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

/**
 * Assigns the overlay's frame and holder from the source view hierarchy.
 */
public class ActionOverlayActivity_ViewBinding<T extends ActionOverlayActivity> implements
    Unbinder {
  protected T target;

  public ActionOverlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the view is missing.
    target.frame = butterknife.a.b_2.a(source, R.id.content_frame, "field 'frame'", ViewGroup.class);
    target.holder = butterknife.a.b_2.a(source, R.id.holder, "field 'holder'", ViewGroup.class);
  }
}
