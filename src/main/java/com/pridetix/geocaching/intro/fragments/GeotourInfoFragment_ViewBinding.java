/*
 * Looks up each of GeotourInfoFragment's twelve bound views in the inflated layout, assigns them
 * to its fields, and clears them all on unbind.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;

public class GeotourInfoFragment_ViewBinding implements Unbinder {
  private GeotourInfoFragment target;

  /**
   * Every lookup is required and throws if the id is absent from source. Most lookups also check
   * the view's class, while expandGallery and expandSponsors use findRequiredView and accept any
   * View type.
   */
  public GeotourInfoFragment_ViewBinding(GeotourInfoFragment target, View source) {
    this.target = target;

    target.overlay = Utils.findRequiredViewAsType(source, R.id.description_overlay, "field 'overlay'", FrameLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.readMore = Utils.findRequiredViewAsType(source, R.id.desc_read_more_btn, "field 'readMore'", Button.class);
    target.expandGallery = Utils.findRequiredView(source, R.id.view_gallery_tab, "field 'expandGallery'");
    target.galleryTabText = Utils.findRequiredViewAsType(source, R.id.view_gallery_text, "field 'galleryTabText'", TextView.class);
    target.expandSponsors = Utils.findRequiredView(source, R.id.view_sponsors_tab, "field 'expandSponsors'");
    target.sponsorsTabText = Utils.findRequiredViewAsType(source, R.id.view_sponsors_text, "field 'sponsorsTabText'", TextView.class);
    target.photoSlider1 = Utils.findRequiredViewAsType(source, R.id.photo_slider_1, "field 'photoSlider1'", PhotoSlider.class);
    target.photoSlider2 = Utils.findRequiredViewAsType(source, R.id.photo_slider_2, "field 'photoSlider2'", PhotoSlider.class);
    target.host = Utils.findRequiredViewAsType(source, R.id.hosted_by, "field 'host'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.gt_location, "field 'location'", TextView.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.gt_website, "field 'website'", Button.class);
  }

  @Override
  public void unbind() {
    GeotourInfoFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException, because the first call nulls
    // target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the twelve fields set in the constructor, so the fragment stops holding views
    // from a discarded layout. Adding a bound field needs a line both here and in the constructor.
    target.overlay = null;
    target.description = null;
    target.readMore = null;
    target.expandGallery = null;
    target.galleryTabText = null;
    target.expandSponsors = null;
    target.sponsorsTabText = null;
    target.photoSlider1 = null;
    target.photoSlider2 = null;
    target.host = null;
    target.location = null;
    target.website = null;
  }
}
