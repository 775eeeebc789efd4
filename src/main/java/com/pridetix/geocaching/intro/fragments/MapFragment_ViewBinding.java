/*
 * Fills the view fields of a MapFragment from its inflated layout and later clears them. The
 * constructor looks up ten views by id and assigns them. unbind resets the same ten fields to null
 * and forgets the target, and it refuses a second call with an exception because target is then
 * null.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.GrandpaCompassView;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.SummaryTray;

public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  protected T target;

  public MapFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tray = Utils.findRequiredViewAsType(source, R.id.tray, "field 'tray'", SummaryTray.class);
    // btnLocation and btnType come from the platform ids android.R.id.button1 and button2, not
    // from the app's own R class, so the layout must declare those framework ids.
    target.btnLocation = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'btnLocation'", ImageView.class);
    target.btnType = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'btnType'", ImageView.class);
    target.mapBanner = Utils.findRequiredViewAsType(source, R.id.map_message_banner, "field 'mapBanner'", MapBanner.class);
    target.mGrandpaCompassView = Utils.findRequiredViewAsType(source, R.id.compass, "field 'mGrandpaCompassView'", GrandpaCompassView.class);
    target.validationWarning = Utils.findRequiredViewAsType(source, R.id.validation_error_banner, "field 'validationWarning'", TextView.class);
    // chip is bound without a cast, as a plain View.
    target.chip = Utils.findRequiredView(source, R.id.chip, "field 'chip'");
    target.listName = Utils.findRequiredViewAsType(source, R.id.text_list_name, "field 'listName'", TextView.class);
    target.chipClose = Utils.findRequiredViewAsType(source, R.id.image_chip_close, "field 'chipClose'", ImageView.class);
    target.geotourBanner = Utils.findRequiredViewAsType(source, R.id.geotour_banner, "field 'geotourBanner'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind fail loudly instead of writing fields on a null
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tray = null;
    target.btnLocation = null;
    target.btnType = null;
    target.mapBanner = null;
    target.mGrandpaCompassView = null;
    target.validationWarning = null;
    target.chip = null;
    target.listName = null;
    target.chipClose = null;
    target.geotourBanner = null;

    this.target = null;
  }
}
