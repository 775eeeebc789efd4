/*
 * Binds views from an inflated layout to fields of TrackableDetailsActivity and later releases
 * them. The constructor looks up each view by its resource id and stores it in the matching
 * activity field, keeping the activity as the binding target. unbind then clears that target and
 * sets the same 39 fields back to null. The two calls pair up: construct once, then unbind once,
 * since a second unbind throws.
 */
package com.pridetix.geocaching.intro.trackables;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import viewbinding.ViewFinder;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;
import com.makeramen.roundedimageview.RoundedImageView;

public final class TrackableDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and that null marks the
   * binding as already released.
   */
  private TrackableDetailsActivity target;

  /**
   * Every lookup searches the given view, so that view must contain all 39 ids. Each call passes
   * the id, a label naming the field it fills and, for typed lookups, the class the view is
   * expected to have.
   */
  public TrackableDetailsActivity_ViewBinding(TrackableDetailsActivity target, View view) {
    this.target = target;

    // Field names do not always match the ids: progressBar comes from progress_bar, secretCode
    // from trackableSecretCode and geocacheCode from cacheId, so renaming an id means editing the
    // id here, not the field.
    target.progressBar = ViewFinder.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.trackableHeaderImage = ViewFinder.findRequiredViewAsType(view, R.id.trackableHeaderImage, "field 'trackableHeaderImage'", ImageView.class);
    target.trackableIcon = ViewFinder.findRequiredViewAsType(view, R.id.trackableIcon, "field 'trackableIcon'", ImageView.class);
    target.trackableName = ViewFinder.findRequiredViewAsType(view, R.id.trackableName, "field 'trackableName'", TextView.class);
    target.trackableCode = ViewFinder.findRequiredViewAsType(view, R.id.trackableCode, "field 'trackableCode'", TextView.class);
    target.secretCode = ViewFinder.findRequiredViewAsType(view, R.id.trackableSecretCode, "field 'secretCode'", TextView.class);
    target.geocacheCode = ViewFinder.findRequiredViewAsType(view, R.id.cacheId, "field 'geocacheCode'", TextView.class);
    target.collectibleStatus = ViewFinder.findRequiredViewAsType(view, R.id.tb_collectible_status, "field 'collectibleStatus'", TextView.class);
    // This lookup and five others pass no class: the about divider, the single log item, the owner
    // panel, the contact button and the log button. Those fields receive the untyped result of
    // findRequiredView.
    target.collectibleDivider = ViewFinder.findRequiredView(view, R.id.tb_collectible_divider, "field 'collectibleDivider'");
    target.trackableAboutFrame = ViewFinder.findRequiredViewAsType(view, R.id.tb_about_overlay, "field 'trackableAboutFrame'", FrameLayout.class);
    target.trackableAboutLabel = ViewFinder.findRequiredViewAsType(view, R.id.tb_about_title, "field 'trackableAboutLabel'", TextView.class);
    target.trackableAbout = ViewFinder.findRequiredViewAsType(view, R.id.tb_about, "field 'trackableAbout'", TextView.class);
    target.trackableAboutReadMoreButton = ViewFinder.findRequiredViewAsType(view, R.id.tb_about_read_more_btn, "field 'trackableAboutReadMoreButton'", Button.class);
    target.trackableAboutDivider = ViewFinder.findRequiredView(view, R.id.tb_about_divider, "field 'trackableAboutDivider'");
    target.trackableGoalFrame = ViewFinder.findRequiredViewAsType(view, R.id.tb_goal_overlay, "field 'trackableGoalFrame'", FrameLayout.class);
    target.trackableGoal = ViewFinder.findRequiredViewAsType(view, R.id.tb_goal, "field 'trackableGoal'", TextView.class);
    target.trackableGoalReadMoreButton = ViewFinder.findRequiredViewAsType(view, R.id.tb_goal_read_more_btn, "field 'trackableGoalReadMoreButton'", Button.class);
    target.trackableDescFrame = ViewFinder.findRequiredViewAsType(view, R.id.tb_description_overlay, "field 'trackableDescFrame'", FrameLayout.class);
    target.trackableDescription = ViewFinder.findRequiredViewAsType(view, R.id.tb_description, "field 'trackableDescription'", TextView.class);
    target.trackableDescReadMoreButton = ViewFinder.findRequiredViewAsType(view, R.id.tb_desc_read_more_btn, "field 'trackableDescReadMoreButton'", Button.class);
    target.trackablePhotosLabel = ViewFinder.findRequiredViewAsType(view, R.id.view_tb_photo_label, "field 'trackablePhotosLabel'", TextView.class);
    target.expandablePhotoContainer = ViewFinder.findRequiredViewAsType(view, R.id.tb_photo_expandable_container, "field 'expandablePhotoContainer'", LinearLayout.class);
    target.trackablePhotoSlider = ViewFinder.findRequiredViewAsType(view, R.id.tb_photo_slider, "field 'trackablePhotoSlider'", PhotoSlider.class);
    target.noTrackablePhotoText = ViewFinder.findRequiredViewAsType(view, R.id.no_trackable_photo, "field 'noTrackablePhotoText'", TextView.class);
    // From here through viewPhotosLayout the fields cover the log section. Its ids, such as
    // text_view_user_name, are generic row ids rather than trackable-prefixed ones, yet they are
    // searched in the same root as everything else.
    target.listItemForSingleTrackableLog = ViewFinder.findRequiredView(view, R.id.list_item_single_log_for_trackable, "field 'listItemForSingleTrackableLog'");
    target.trackableLogSection = ViewFinder.findRequiredViewAsType(view, R.id.tb_log_section, "field 'trackableLogSection'", LinearLayout.class);
    target.logOwnerAvatar = ViewFinder.findRequiredViewAsType(view, R.id.image_view_user_avatar, "field 'logOwnerAvatar'", RoundedImageView.class);
    target.logOwnerName = ViewFinder.findRequiredViewAsType(view, R.id.text_view_user_name, "field 'logOwnerName'", TextView.class);
    target.actionContext = ViewFinder.findRequiredViewAsType(view, R.id.image_view_action_context, "field 'actionContext'", ImageView.class);
    target.logOwnerAction = ViewFinder.findRequiredViewAsType(view, R.id.text_view_event, "field 'logOwnerAction'", TextView.class);
    target.logNote = ViewFinder.findRequiredViewAsType(view, R.id.text_view_user_message, "field 'logNote'", TextView.class);
    target.trackableLogReadMoreButton = ViewFinder.findRequiredViewAsType(view, R.id.tb_log_read_more_btn, "field 'trackableLogReadMoreButton'", Button.class);
    target.viewPhotosLayout = ViewFinder.findRequiredViewAsType(view, R.id.linear_layout_view_photos_group, "field 'viewPhotosLayout'", LinearLayout.class);
    target.ownerPanel = ViewFinder.findRequiredView(view, R.id.tb_owner_panel, "field 'ownerPanel'");
    target.trackableOwnerAvatar = ViewFinder.findRequiredViewAsType(view, R.id.tb_owner_avatar, "field 'trackableOwnerAvatar'", RoundedImageView.class);
    target.releasedBy = ViewFinder.findRequiredViewAsType(view, R.id.released_by, "field 'releasedBy'", TextView.class);
    target.releaseLocAndDate = ViewFinder.findRequiredViewAsType(view, R.id.release_location_and_date, "field 'releaseLocAndDate'", TextView.class);
    target.contactOwnerButton = ViewFinder.findRequiredView(view, R.id.contact_tb_owner_button, "field 'contactOwnerButton'");
    // Adding a field here needs a matching null assignment in unbind, so both lists keep the same
    // length and order.
    target.logButton = ViewFinder.findRequiredView(view, R.id.button_log, "field 'logButton'");
  }

  @Override
  public void unbind() {
    // Copying the field to a local lets the method clear this.target first and still reach the
    // activity to null its fields.
    TrackableDetailsActivity target = this.target;
    // A null target means unbind already ran: the first call clears it, so a second call on the
    // same binding fails here with IllegalStateException before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the bound views, in the same
    // order the constructor assigned them; code that reads these fields afterwards sees null.
    target.progressBar = null;
    target.trackableHeaderImage = null;
    target.trackableIcon = null;
    target.trackableName = null;
    target.trackableCode = null;
    target.secretCode = null;
    target.geocacheCode = null;
    target.collectibleStatus = null;
    target.collectibleDivider = null;
    target.trackableAboutFrame = null;
    target.trackableAboutLabel = null;
    target.trackableAbout = null;
    target.trackableAboutReadMoreButton = null;
    target.trackableAboutDivider = null;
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
    target.listItemForSingleTrackableLog = null;
    target.trackableLogSection = null;
    target.logOwnerAvatar = null;
    target.logOwnerName = null;
    target.actionContext = null;
    target.logOwnerAction = null;
    target.logNote = null;
    target.trackableLogReadMoreButton = null;
    target.viewPhotosLayout = null;
    target.ownerPanel = null;
    target.trackableOwnerAvatar = null;
    target.releasedBy = null;
    target.releaseLocAndDate = null;
    target.contactOwnerButton = null;
    target.logButton = null;
  }
}
