/*
 * Links TrackableDetailsActivity's @BindView fields to views in its layout. The constructor takes
 * the target activity and its root view, and fills each field from that view using the field's
 * resource id, a label naming the field and, for typed fields, the expected class. unbind reverses
 * this by nulling every field and dropping the target. It can run only once; a second call throws
 * because the target is already null.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets the same binding serve a subclass of TrackableDetailsActivity, since it
 * only touches fields declared on the base class.
 */
public class TrackableDetailsActivity_ViewBinding<T extends TrackableDetailsActivity>
    implements Unbinder {

  /**
   * This is non-null between construction and unbind; unbind uses null to detect that it already
   * ran.
   */
  protected T target;

  /**
   * The string label passed with each id names the field it fills, so any problem with a lookup
   * can point back to that field.
   */
  public TrackableDetailsActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.progressBar = Utils
        .a(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.trackableHeaderImage = Utils
        .a(view, R.id.header_image, "field 'trackableHeaderImage'", ImageView.class);
    target.trackableIcon = Utils
        .a(view, R.id.tb_icon, "field 'trackableIcon'", ImageView.class);
    target.trackableName = Utils
        .a(view, R.id.name, "field 'trackableName'", TextView.class);
    target.trackableStatus = Utils
        .a(view, R.id.sub_text, "field 'trackableStatus'", TextView.class);
    target.collectibleStatus = Utils
        .a(view, R.id.tb_collectible_status, "field 'collectibleStatus'", TextView.class);
    target.trackableGoalFrame =
        Utils
            .a(view, R.id.tb_goal_overlay, "field 'trackableGoalFrame'", FrameLayout.class);
    target.trackableGoal = Utils
        .a(view, R.id.tb_goal, "field 'trackableGoal'", TextView.class);
    target.trackableGoalReadMoreButton =
        Utils
            .a(view, R.id.tb_goal_read_more_btn, "field 'trackableGoalReadMoreButton'",
                Button.class);
    target.trackableDescFrame =
        Utils.a(view, R.id.tb_description_overlay, "field 'trackableDescFrame'",
            FrameLayout.class);
    target.trackableDescription = Utils
        .a(view, R.id.tb_description, "field 'trackableDescription'", TextView.class);
    target.trackableDescReadMoreButton =
        Utils
            .a(view, R.id.tb_desc_read_more_btn, "field 'trackableDescReadMoreButton'",
                Button.class);
    target.trackablePhotosLabel = Utils
        .a(view, R.id.view_tb_photo_label, "field 'trackablePhotosLabel'", TextView.class);
    target.expandablePhotoContainer = Utils
        .a(view, R.id.tb_photo_expandable_container, "field 'expandablePhotoContainer'",
            LinearLayout.class);
    target.trackablePhotoSlider = Utils
        .a(view, R.id.tb_photo_slider, "field 'trackablePhotoSlider'", PhotoSlider.class);
    target.noTrackablePhotoText = Utils
        .a(view, R.id.no_trackable_photo, "field 'noTrackablePhotoText'", TextView.class);
    target.trackableLogSection = Utils
        .a(view, R.id.tb_log_section, "field 'trackableLogSection'", LinearLayout.class);
    target.logOwnerAvatar = Utils
        .a(view, R.id.tb_log_owner_avatar, "field 'logOwnerAvatar'", RoundedImageView.class);
    target.logOwnerName = Utils
        .a(view, R.id.tb_log_owner_name, "field 'logOwnerName'", TextView.class);
    target.logOwnerAction = Utils
        .a(view, R.id.tb_log_action, "field 'logOwnerAction'", TextView.class);
    target.logDate = Utils
        .a(view, R.id.tb_log_date, "field 'logDate'", TextView.class);
    target.logNote = Utils
        .a(view, R.id.tb_log_note_in_tb_details, "field 'logNote'", TextView.class);
    target.trackableLogReadMoreButton =
        Utils
            .a(view, R.id.tb_log_read_more_btn, "field 'trackableLogReadMoreButton'",
                Button.class);
    target.trackableActivityLogNoteFrame =
        Utils.a(view, R.id.tb_activity_log_note_overlay,
            "field 'trackableActivityLogNoteFrame'", FrameLayout.class);
    // Fields declared as plain View are filled through the overload without a class argument,
    // unlike the typed widgets above.
    target.ownerPanel = Utils.a(view, R.id.tb_owner_panel, "field 'ownerPanel'");
    target.trackableOwnerAvatar = Utils
        .a(view, R.id.tb_owner_avatar, "field 'trackableOwnerAvatar'", RoundedImageView.class);
    target.releasedBy = Utils
        .a(view, R.id.released_by, "field 'releasedBy'", TextView.class);
    target.releaseLocAndDate = Utils
        .a(view, R.id.release_location_and_date, "field 'releaseLocAndDate'", TextView.class);
    target.contactOwnerButton =
        Utils.a(view, R.id.contact_tb_owner_button, "field 'contactOwnerButton'");
    target.logButton = Utils.a(view, R.id.button_log, "field 'logButton'");
  }

  /**
   * The target is cleared before the fields are nulled, so a repeat call fails at the null check
   * instead of running the clearing again.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.progressBar = null;
    target.trackableHeaderImage = null;
    target.trackableIcon = null;
    target.trackableName = null;
    target.trackableStatus = null;
    target.collectibleStatus = null;
    target.trackableGoalFrame = null;
    target.trackableGoal = null;
    target.trackableGoalReadMoreButton = null;
    target.trackableDescFrame = null;
    target.trackableDescription = null;
    target.trackableDescReadMoreButton = null;
    target.trackablePhotosLabel = null;
    target.expandablePhotoContainer = null;
    target.trackablePhotoSlider = null;
    target.noTrackablePhotoText = null;
    target.trackableLogSection = null;
    target.logOwnerAvatar = null;
    target.logOwnerName = null;
    target.logOwnerAction = null;
    target.logDate = null;
    target.logNote = null;
    target.trackableLogReadMoreButton = null;
    target.trackableActivityLogNoteFrame = null;
    target.ownerPanel = null;
    target.trackableOwnerAvatar = null;
    target.releasedBy = null;
    target.releaseLocAndDate = null;
    target.contactOwnerButton = null;
    target.logButton = null;
  }
}
