/*
 * Fills GoPremiumActivity's view fields from the inflated hierarchy and clears them again. The
 * constructor looks up each id under source with Butter Knife's Utils, which throws if a required
 * view is missing or has the wrong type, naming the quoted field in the message. The ids must
 * match the @BindView annotations on the activity.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class GoPremiumActivity_ViewBinding implements Unbinder {
  private GoPremiumActivity target;

  public GoPremiumActivity_ViewBinding(GoPremiumActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, so the fields typed as View need no class check.
    target.loadingLayout = Utils.findRequiredView(source, R.id.premium_loading_layout, "field 'loadingLayout'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.premium_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredView(source, R.id.premium_error_layout, "field 'errorLayout'");
    target.actionsLayout = Utils.findRequiredView(source, R.id.premium_actions_layout, "field 'actionsLayout'");
    target.accessText = Utils.findRequiredViewAsType(source, R.id.text_upsell_access, "field 'accessText'", TextView.class);
    target.btnProduct1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'btnProduct1'", Button.class);
    target.btnProduct2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'btnProduct2'", Button.class);
    target.textTagline = Utils.findRequiredViewAsType(source, R.id.text_discount_tagline, "field 'textTagline'", TextView.class);
    target.arrowTagline = Utils.findRequiredViewAsType(source, R.id.image_arrow_tagline, "field 'arrowTagline'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoPremiumActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.progressBar = null;
    target.errorLayout = null;
    target.actionsLayout = null;
    target.accessText = null;
    target.btnProduct1 = null;
    target.btnProduct2 = null;
    target.textTagline = null;
    target.arrowTagline = null;
  }
}
