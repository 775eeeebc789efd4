/*
 * Binds ActionOverlayActivity's frame and holder fields to their views by id, failing if either is
 * absent, and clears both on unbind.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class ActionOverlayActivity_ViewBinding<T extends ActionOverlayActivity> implements
    Unbinder {
  protected T target;

  public ActionOverlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.frame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'frame'", ViewGroup.class);
    target.holder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'holder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again; the target reference is dropped before its
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.holder = null;
  }
}
