/*
 * Assigns GeocacheDetailsActivity's ten view fields from the source view, each keyed by its layout
 * id, and clears them again on unbind. A second unbind throws an IllegalStateException.
 */
package com.pridetix.geocaching.intro.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.GrandpaCompassView;

public class GeocacheDetailsActivity_ViewBinding<T extends GeocacheDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Must run before the activity touches any of these fields, since they are null until assigned
   * here.
   */
  public GeocacheDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.a(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.a(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.grandpaCompassView = Utils.a(source, R.id.compass, "field 'grandpaCompassView'", GrandpaCompassView.class);
    target.logButton = Utils.a(source, R.id.button_log, "field 'logButton'", Button.class);
    target.calendarButton = Utils.a(source, R.id.button_calendar, "field 'calendarButton'", ImageButton.class);
    // These three fields are declared as plain View, so no class argument is passed.
    target.buttonHolder = Utils.a(source, R.id.button_holder, "field 'buttonHolder'");
    target.pagerTabs = Utils.a(source, R.id.pager_tabs, "field 'pagerTabs'");
    target.emptyView = Utils.a(source, R.id.empty_view, "field 'emptyView'");
    target.emptyText = Utils.a(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyButton = Utils.a(source, R.id.empty_button, "field 'emptyButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Catches a repeated unbind, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.pager = null;
    target.grandpaCompassView = null;
    target.logButton = null;
    target.calendarButton = null;
    target.buttonHolder = null;
    target.pagerTabs = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyButton = null;

    this.target = null;
  }
}
