/*
 * Finds the seven views of the gallery page layout in the inflated source and stores them in the
 * fragment's fields; each lookup goes through a required-view helper, so a missing view fails the
 * bind. unbind clears every field again.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class ImageGalleryPageFragment_ViewBinding implements Unbinder {
  private ImageGalleryPageFragment target;

  public ImageGalleryPageFragment_ViewBinding(ImageGalleryPageFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.caption = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'caption'", TextView.class);
    target.seeMoreText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'seeMoreText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // scrollChild and gradient are looked up as plain View with no type cast, matching their
    // View-typed fields.
    target.scrollChild = Utils.findRequiredView(source, R.id.scroll_child, "field 'scrollChild'");
    target.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
  }

  @Override
  public void unbind() {
    ImageGalleryPageFragment target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
    target.caption = null;
    target.seeMoreText = null;
    target.scrollView = null;
    target.scrollChild = null;
    target.gradient = null;
  }
}
