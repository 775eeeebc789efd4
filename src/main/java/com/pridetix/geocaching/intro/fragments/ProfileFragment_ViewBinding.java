/*
 * Fills ProfileFragment's six annotated view fields from its inflated layout and clears them again
 * on unbind. Every lookup is required, so a missing id or a view of another class makes
 * construction fail. unbind nulls the same six fields, then drops the target, and throws if it is
 * called again.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.TrackablesSummary;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.profilePic = Utils.findRequiredViewAsType(source, R.id.avatar_large, "field 'profilePic'", ImageView.class);
    target.findCountView = Utils.findRequiredViewAsType(source, R.id.profile_find_count, "field 'findCountView'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'userName'", TextView.class);
    target.memberTypeView = Utils.findRequiredViewAsType(source, R.id.profile_member_type, "field 'memberTypeView'", TextView.class);
    // progressTrackables needs no cast, so it is bound as a plain View.
    target.progressTrackables = Utils.findRequiredView(source, R.id.progress_trackables, "field 'progressTrackables'");
    target.trackablesSummary = Utils.findRequiredViewAsType(source, R.id.trackables_summary, "field 'trackablesSummary'", TrackablesSummary.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profilePic = null;
    target.findCountView = null;
    target.userName = null;
    target.memberTypeView = null;
    target.progressTrackables = null;
    target.trackablesSummary = null;

    this.target = null;
  }
}
