/*
 * Assigns TrackableEducationActivity's single bound container from the root view by id. unbind
 * nulls it and throws if called a second time.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableEducationActivity_ViewBinding<T extends TrackableEducationActivity>
    implements Unbinder {

  protected T target;

  public TrackableEducationActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.groupLogTypes = Utils
        .a(view, R.id.ll_log_types, "field 'groupLogTypes'", ViewGroup.class);
  }

  /**
   * The target is cleared first, so a later call finds null and throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.groupLogTypes = null;
  }
}
