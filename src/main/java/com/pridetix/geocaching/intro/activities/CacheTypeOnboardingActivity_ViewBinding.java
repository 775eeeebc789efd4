/*
 * Binds the views of CacheTypeOnboardingActivity to its fields, looking each one up by id in a
 * given root view, and clears them again on unbind. Each lookup is required, so a missing id fails
 * at bind time with the field name in the message instead of leaving a null field.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class CacheTypeOnboardingActivity_ViewBinding implements Unbinder {
  private CacheTypeOnboardingActivity target;

  /**
   * All five fields are assigned as soon as the binding is created.
   */
  public CacheTypeOnboardingActivity_ViewBinding(CacheTypeOnboardingActivity target, View source) {
    this.target = target;

    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.cache_type_icon, "field 'typeIcon'", ImageView.class);
    target.cacheTypeName = Utils.findRequiredViewAsType(source, R.id.cache_type_name, "field 'cacheTypeName'", TextView.class);
    target.cacheTypeCopy = Utils.findRequiredViewAsType(source, R.id.cache_type_copy, "field 'cacheTypeCopy'", TextView.class);
    target.button = Utils.findRequiredView(source, R.id.accept_button, "field 'button'");
    target.background = Utils.findRequiredView(source, R.id.content_frame, "field 'background'");
  }

  @Override public void unbind() {
    CacheTypeOnboardingActivity target = this.target;
    // A second unbind throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIcon = null;
    target.cacheTypeName = null;
    target.cacheTypeCopy = null;
    target.button = null;
    target.background = null;
  }
}
