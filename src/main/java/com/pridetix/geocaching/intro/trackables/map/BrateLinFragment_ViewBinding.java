/*
 * Binds six views from an inflated layout into fields of BrateLinFragment and later clears them.
 * The constructor looks up each view by its id with Butterknife's required, typed lookup, so a
 * missing id or a wrong view type fails while binding rather than later. unbind drops the fragment
 * reference first and then nulls each view field.
 */
package com.pridetix.geocaching.intro.trackables.map;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;

public class BrateLinFragment_ViewBinding implements Unbinder {
  private BrateLinFragment target;

  public BrateLinFragment_ViewBinding(BrateLinFragment target, View source) {
    this.target = target;

    target.mapBanner = Utils.findRequiredViewAsType(source, R.id.map_message_banner, "field 'mapBanner'", MapBanner.class);
    target.trackableName = Utils.findRequiredViewAsType(source, R.id.name, "field 'trackableName'", TextView.class);
    target.dipOrDropButton = Utils.findRequiredViewAsType(source, R.id.tb_dip_drop, "field 'dipOrDropButton'", Button.class);
    target.dipDropInfoTextView = Utils.findRequiredViewAsType(source, R.id.tb_dipdrop_info, "field 'dipDropInfoTextView'", TextView.class);
    target.tray = Utils.findRequiredViewAsType(source, R.id.gc_summary_tray, "field 'tray'", NeoSummaryTray.class);
    target.trailsMapAttribution = Utils.findRequiredViewAsType(source, R.id.trails_map_attribution, "field 'trailsMapAttribution'", TextView.class);
  }

  @Override
  public void unbind() {
    BrateLinFragment target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared on the local copy, since this.target is already null at this point.
    target.mapBanner = null;
    target.trackableName = null;
    target.dipOrDropButton = null;
    target.dipDropInfoTextView = null;
    target.tray = null;
    target.trailsMapAttribution = null;
  }
}
