/*
 * Copies view references out of an inflated layout into the fields of an AboutGeocacheFragment,
 * and later clears them again. The constructor looks up each view by resource id in the given
 * source view and assigns it, casting it where a concrete class is named. unbind sets every one of
 * those fields back to null and drops the stored target, so both steps act on the same fragment.
 * Five icon views are gathered into a single array field instead of separate fields.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;
import com.pridetix.geocaching.intro.views.RadialProgressView;
import com.pridetix.geocaching.intro.views.SummaryTray;
import com.pridetix.geocaching.intro.views.TrackablesSummary;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generic over the fragment type, so the same binding also fills a subclass of
 * AboutGeocacheFragment; every field it writes must be visible from this package.
 */
public class AboutGeocacheFragment_ViewBinding<T extends AboutGeocacheFragment> implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and cleared at the end of unbind.
   */
  protected T target;

  /**
   * Every lookup is required: with Butter Knife's Utils, a missing id makes construction fail with
   * an exception naming the field from its description string, and a view of another class fails
   * the cast, so the layout must contain every id below.
   */
  public AboutGeocacheFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.tray = Utils.findRequiredViewAsType(source, R.id.tray, "field 'tray'", SummaryTray.class);
    target.textDifficulty = Utils.findRequiredViewAsType(source, R.id.text_difficulty, "field 'textDifficulty'", TextView.class);
    target.textTerrain = Utils.findRequiredViewAsType(source, R.id.text_terrain, "field 'textTerrain'", TextView.class);
    target.textSize = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'textSize'", TextView.class);
    // Bound without a cast, as a plain View; messageButton, specsTray, frameTrackables and the
    // other untyped lookups below work the same way.
    target.ownerPanel = Utils.findRequiredView(source, R.id.cache_owner_panel, "field 'ownerPanel'");
    target.cacheOwnerAvatar = Utils.findRequiredViewAsType(source, R.id.iv_cache_owner_avatar, "field 'cacheOwnerAvatar'", RoundedImageView.class);
    target.placedBy = Utils.findRequiredViewAsType(source, R.id.placed_by, "field 'placedBy'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.messageButton = Utils.findRequiredView(source, R.id.message_button, "field 'messageButton'");
    target.descriptionFrame = Utils.findRequiredViewAsType(source, R.id.description_overlay, "field 'descriptionFrame'", FrameLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.readMoreButton = Utils.findRequiredViewAsType(source, R.id.readmore_button, "field 'readMoreButton'", Button.class);
    target.viewTrackables = Utils.findRequiredViewAsType(source, R.id.view_trackables, "field 'viewTrackables'", Button.class);
    target.specsTray = Utils.findRequiredView(source, R.id.specs_tray, "field 'specsTray'");
    target.gcHeader = Utils.findRequiredViewAsType(source, R.id.gc_header, "field 'gcHeader'", TextView.class);
    target.progressDifficulty = Utils.findRequiredViewAsType(source, R.id.progress_difficulty, "field 'progressDifficulty'", RadialProgressView.class);
    target.progressTerrain = Utils.findRequiredViewAsType(source, R.id.progress_terrain, "field 'progressTerrain'", RadialProgressView.class);
    target.progressSize = Utils.findRequiredViewAsType(source, R.id.progress_size, "field 'progressSize'", RadialProgressView.class);
    target.photoSlider = Utils.findRequiredViewAsType(source, R.id.photo_slider, "field 'photoSlider'", PhotoSlider.class);
    target.emptyPhotosText = Utils.findRequiredViewAsType(source, R.id.textview_photo_details, "field 'emptyPhotosText'", TextView.class);
    target.geotourBanner = Utils.findRequiredViewAsType(source, R.id.geotour_banner, "field 'geotourBanner'", TextView.class);
    target.frameTrackables = Utils.findRequiredView(source, R.id.frame_trackables, "field 'frameTrackables'");
    target.trackablesSummary = Utils.findRequiredViewAsType(source, R.id.trackables_summary, "field 'trackablesSummary'", TrackablesSummary.class);
    target.textErrorTrackables = Utils.findRequiredViewAsType(source, R.id.text_error_trackables, "field 'textErrorTrackables'", TextView.class);
    target.progressTrackables = Utils.findRequiredView(source, R.id.progress_trackables, "field 'progressTrackables'");
    target.tbHeader = Utils.findRequiredViewAsType(source, R.id.tb_inventory_header, "field 'tbHeader'", TextView.class);
    target.tbSubHeader = Utils.findRequiredViewAsType(source, R.id.tb_subheader, "field 'tbSubHeader'", TextView.class);
    target.tbIconRow = Utils.findRequiredView(source, R.id.tb_icon_container, "field 'tbIconRow'");
    target.errorRetryArea = Utils.findRequiredView(source, R.id.ll_error_retry, "field 'errorRetryArea'");
    target.textRetry = Utils.findRequiredViewAsType(source, R.id.text_retry, "field 'textRetry'", TextView.class);
    target.loadingIndicator = Utils.findRequiredView(source, R.id.progress, "field 'loadingIndicator'");
    target.scrollChild = Utils.findRequiredView(source, R.id.scroll_child, "field 'scrollChild'");
    // Five ids are collected in order into one array, so tbIconViews[0] is tb_icon_1 and
    // tbIconViews[4] is tb_icon_5; all five share one field description in any error message.
    target.tbIconViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tb_icon_1, "field 'tbIconViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tb_icon_2, "field 'tbIconViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tb_icon_3, "field 'tbIconViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tb_icon_4, "field 'tbIconViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tb_icon_5, "field 'tbIconViews'", ImageView.class));
  }

  /**
   * Nulls each field the constructor set, in the same order, so the fragment no longer holds the
   * views once its layout is gone.
   */
  @Override
  public void unbind() {
    T target = this.target;

    target.mapView = null;
    target.tray = null;
    target.textDifficulty = null;
    target.textTerrain = null;
    target.textSize = null;
    target.ownerPanel = null;
    target.cacheOwnerAvatar = null;
    target.placedBy = null;
    target.date = null;
    target.messageButton = null;
    target.descriptionFrame = null;
    target.description = null;
    target.readMoreButton = null;
    target.viewTrackables = null;
    target.specsTray = null;
    target.gcHeader = null;
    target.progressDifficulty = null;
    target.progressTerrain = null;
    target.progressSize = null;
    target.photoSlider = null;
    target.emptyPhotosText = null;
    target.geotourBanner = null;
    target.frameTrackables = null;
    target.trackablesSummary = null;
    target.textErrorTrackables = null;
    target.progressTrackables = null;
    target.tbHeader = null;
    target.tbSubHeader = null;
    target.tbIconRow = null;
    target.errorRetryArea = null;
    target.textRetry = null;
    target.loadingIndicator = null;
    target.scrollChild = null;
    target.tbIconViews = null;

    // Dropping the target ends this binding's link to the fragment.
    this.target = null;
  }
}
