/*
 * Fills GeotourInfoActivity's twelve @BindView fields from a source view, using the same ids as
 * the annotations, and clears them again. The constructor assigns each field through Utils.b,
 * passing the id, a field description and the expected class. unbind nulls the same twelve fields
 * and the stored target. It can succeed only once, because the target reference is cleared first
 * and a second call throws IllegalStateException.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;

public class GeotourInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private GeotourInfoActivity target;

  public GeotourInfoActivity_ViewBinding(GeotourInfoActivity target, View source) {
    this.target = target;

    // Each id and class here must match the @BindView annotation on the same field in
    // GeotourInfoActivity; the quoted text names that field.
    target.toolbar = Utils.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.b(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.b(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tbIcon = Utils.b(source, R.id.tb_icon, "field 'tbIcon'", ImageView.class);
    target.icon = Utils.b(source, R.id.icon, "field 'icon'", ImageView.class);
    target.header = Utils.b(source, R.id.header_image, "field 'header'", ImageView.class);
    target.progress = Utils.b(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.errorRetry = Utils.b(source, R.id.ll_error_retry, "field 'errorRetry'", LinearLayout.class);
    target.retry = Utils.b(source, R.id.text_retry, "field 'retry'", TextView.class);
    target.textName = Utils.b(source, R.id.name, "field 'textName'", TextView.class);
    target.subtext = Utils.b(source, R.id.cache_id, "field 'subtext'", TextView.class);
    target.rowTwo = Utils.b(source, R.id.row_two, "field 'rowTwo'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GeotourInfoActivity target = this.target;
    // Copying to a local and checking it first is what rejects a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds references to these views.
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tbIcon = null;
    target.icon = null;
    target.header = null;
    target.progress = null;
    target.errorRetry = null;
    target.retry = null;
    target.textName = null;
    target.subtext = null;
    target.rowTwo = null;
  }
}
