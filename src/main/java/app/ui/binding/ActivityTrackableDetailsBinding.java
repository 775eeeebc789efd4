/*
 * Holds typed references to the views that the trackable-details screen code reads, each looked up
 * once from the inflated activity_trackable_details layout. inflate creates the view tree and
 * passes its root to bind. bind looks up each required id in a fixed order, then either builds the
 * binding or throws naming the first id it could not find. Two entries are bindings themselves:
 * the views found for the single log item and the cover-image header go to their own bind methods,
 * so their children are reached through those objects. Every field is final and set once by the
 * private constructor, so a binding does not change after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;

/**
 * Because it implements ViewBinding, code that handles bindings in general can reach the root
 * through getRoot without knowing this class.
 */
public final class ActivityTrackableDetailsBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. bind casts the view it
   * receives to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton buttonLog;

  @NonNull
  public final MaterialButton contactTbOwnerButton;

  /**
   * A nested binding rather than a plain view. The log item's own views are reached through this
   * object's fields.
   */
  @NonNull
  public final TrackableLogItemBinding listItemSingleLogForTrackable;

  @NonNull
  public final MaterialTextView noTrackablePhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView releaseLocationAndDate;

  @NonNull
  public final MaterialTextView releasedBy;

  @NonNull
  public final MaterialTextView tbAbout;

  /**
   * Declared as plain View, so the layout may use any view class for this divider and the lookup
   * still succeeds.
   */
  @NonNull
  public final View tbAboutDivider;

  @NonNull
  public final FrameLayout tbAboutOverlay;

  @NonNull
  public final MaterialButton tbAboutReadMoreBtn;

  @NonNull
  public final MaterialTextView tbAboutTitle;

  @NonNull
  public final View tbCollectibleDivider;

  @NonNull
  public final MaterialTextView tbCollectibleStatus;

  @NonNull
  public final MaterialButton tbDescReadMoreBtn;

  @NonNull
  public final MaterialTextView tbDescription;

  @NonNull
  public final FrameLayout tbDescriptionOverlay;

  @NonNull
  public final MaterialTextView tbGoal;

  @NonNull
  public final FrameLayout tbGoalOverlay;

  @NonNull
  public final MaterialButton tbGoalReadMoreBtn;

  @NonNull
  public final MaterialButton tbLogReadMoreBtn;

  @NonNull
  public final LinearLayout tbLogSection;

  @NonNull
  public final ShapeableImageView tbOwnerAvatar;

  @NonNull
  public final LinearLayout tbOwnerPanel;

  @NonNull
  public final LinearLayout tbPhotoExpandableContainer;

  /**
   * PhotoSlider is a custom view class, so the layout must declare this id on that class or a
   * subclass.
   */
  @NonNull
  public final PhotoSlider tbPhotoSlider;

  /**
   * A nested binding built from the view found under the id trackable_cover_image_header_layout.
   * The field name follows the binding, not that id.
   */
  @NonNull
  public final TrackableCoverImageHeaderBinding trackableCoverImageHeader;

  @NonNull
  public final MaterialTextView viewTbPhotoLabel;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null. Several
   * parameters share a type (eleven are MaterialTextView, seven MaterialButton), so swapping two
   * at the call in bind would still compile but would wire the wrong views.
   */
  private ActivityTrackableDetailsBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton buttonLog, @NonNull MaterialButton contactTbOwnerButton,
      @NonNull TrackableLogItemBinding listItemSingleLogForTrackable,
      @NonNull MaterialTextView noTrackablePhoto, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView releaseLocationAndDate, @NonNull MaterialTextView releasedBy,
      @NonNull MaterialTextView tbAbout, @NonNull View tbAboutDivider,
      @NonNull FrameLayout tbAboutOverlay, @NonNull MaterialButton tbAboutReadMoreBtn,
      @NonNull MaterialTextView tbAboutTitle, @NonNull View tbCollectibleDivider,
      @NonNull MaterialTextView tbCollectibleStatus, @NonNull MaterialButton tbDescReadMoreBtn,
      @NonNull MaterialTextView tbDescription, @NonNull FrameLayout tbDescriptionOverlay,
      @NonNull MaterialTextView tbGoal, @NonNull FrameLayout tbGoalOverlay,
      @NonNull MaterialButton tbGoalReadMoreBtn, @NonNull MaterialButton tbLogReadMoreBtn,
      @NonNull LinearLayout tbLogSection, @NonNull ShapeableImageView tbOwnerAvatar,
      @NonNull LinearLayout tbOwnerPanel, @NonNull LinearLayout tbPhotoExpandableContainer,
      @NonNull PhotoSlider tbPhotoSlider,
      @NonNull TrackableCoverImageHeaderBinding trackableCoverImageHeader,
      @NonNull MaterialTextView viewTbPhotoLabel) {
    this.root = root;
    this.buttonLog = buttonLog;
    this.contactTbOwnerButton = contactTbOwnerButton;
    this.listItemSingleLogForTrackable = listItemSingleLogForTrackable;
    this.noTrackablePhoto = noTrackablePhoto;
    this.progressBar = progressBar;
    this.releaseLocationAndDate = releaseLocationAndDate;
    this.releasedBy = releasedBy;
    this.tbAbout = tbAbout;
    this.tbAboutDivider = tbAboutDivider;
    this.tbAboutOverlay = tbAboutOverlay;
    this.tbAboutReadMoreBtn = tbAboutReadMoreBtn;
    this.tbAboutTitle = tbAboutTitle;
    this.tbCollectibleDivider = tbCollectibleDivider;
    this.tbCollectibleStatus = tbCollectibleStatus;
    this.tbDescReadMoreBtn = tbDescReadMoreBtn;
    this.tbDescription = tbDescription;
    this.tbDescriptionOverlay = tbDescriptionOverlay;
    this.tbGoal = tbGoal;
    this.tbGoalOverlay = tbGoalOverlay;
    this.tbGoalReadMoreBtn = tbGoalReadMoreBtn;
    this.tbLogReadMoreBtn = tbLogReadMoreBtn;
    this.tbLogSection = tbLogSection;
    this.tbOwnerAvatar = tbOwnerAvatar;
    this.tbOwnerPanel = tbOwnerPanel;
    this.tbPhotoExpandableContainer = tbPhotoExpandableContainer;
    this.tbPhotoSlider = tbPhotoSlider;
    this.trackableCoverImageHeader = trackableCoverImageHeader;
    this.viewTbPhotoLabel = viewTbPhotoLabel;
  }

  /**
   * Returns the same LinearLayout that bind received: the top of the tree that all the public
   * fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching. The inflater then has no parent from which to
   * build layout parameters for the root, and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityTrackableDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to build the root's layout parameters, even
   * though attaching is done by this method rather than by the inflater.
   */
  @NonNull
  public static ActivityTrackableDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the inflater returns the layout's own root instead
    // of the parent. Attaching, when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_trackable_details, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, including one inflated elsewhere, and does no
   * inflation itself. The first absent id in the order below ends the search. For example, if both
   * tb_about and tb_goal were missing, the error would name only tb_about.
   */
  @NonNull
  public static ActivityTrackableDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.button_log;
      // findChildViewById searches below the root for the id and returns null when nothing
      // matches. The result is cast to the type of the variable it is assigned to, so a view of
      // another class under this id fails with a ClassCastException, not with the missing-view
      // error.
      MaterialButton buttonLog = ViewBindings.findChildViewById(rootView, id);
      if (buttonLog == null) {
        break missingId;
      }

      id = R.id.contact_tb_owner_button;
      MaterialButton contactTbOwnerButton = ViewBindings.findChildViewById(rootView, id);
      if (contactTbOwnerButton == null) {
        break missingId;
      }

      id = R.id.list_item_single_log_for_trackable;
      View listItemSingleLogForTrackable = ViewBindings.findChildViewById(rootView, id);
      if (listItemSingleLogForTrackable == null) {
        break missingId;
      }
      // The view found under this id is not stored. It is handed to TrackableLogItemBinding.bind,
      // and the binding that returns is what the constructor receives.
      TrackableLogItemBinding binding_listItemSingleLogForTrackable = TrackableLogItemBinding.bind(listItemSingleLogForTrackable);

      id = R.id.no_trackable_photo;
      MaterialTextView noTrackablePhoto = ViewBindings.findChildViewById(rootView, id);
      if (noTrackablePhoto == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.release_location_and_date;
      MaterialTextView releaseLocationAndDate = ViewBindings.findChildViewById(rootView, id);
      if (releaseLocationAndDate == null) {
        break missingId;
      }

      id = R.id.released_by;
      MaterialTextView releasedBy = ViewBindings.findChildViewById(rootView, id);
      if (releasedBy == null) {
        break missingId;
      }

      id = R.id.tb_about;
      MaterialTextView tbAbout = ViewBindings.findChildViewById(rootView, id);
      if (tbAbout == null) {
        break missingId;
      }

      id = R.id.tb_about_divider;
      View tbAboutDivider = ViewBindings.findChildViewById(rootView, id);
      if (tbAboutDivider == null) {
        break missingId;
      }

      id = R.id.tb_about_overlay;
      FrameLayout tbAboutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tbAboutOverlay == null) {
        break missingId;
      }

      id = R.id.tb_about_read_more_btn;
      MaterialButton tbAboutReadMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tbAboutReadMoreBtn == null) {
        break missingId;
      }

      id = R.id.tb_about_title;
      MaterialTextView tbAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbAboutTitle == null) {
        break missingId;
      }

      id = R.id.tb_collectible_divider;
      View tbCollectibleDivider = ViewBindings.findChildViewById(rootView, id);
      if (tbCollectibleDivider == null) {
        break missingId;
      }

      id = R.id.tb_collectible_status;
      MaterialTextView tbCollectibleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tbCollectibleStatus == null) {
        break missingId;
      }

      id = R.id.tb_desc_read_more_btn;
      MaterialButton tbDescReadMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tbDescReadMoreBtn == null) {
        break missingId;
      }

      id = R.id.tb_description;
      MaterialTextView tbDescription = ViewBindings.findChildViewById(rootView, id);
      if (tbDescription == null) {
        break missingId;
      }

      id = R.id.tb_description_overlay;
      FrameLayout tbDescriptionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tbDescriptionOverlay == null) {
        break missingId;
      }

      id = R.id.tb_goal;
      MaterialTextView tbGoal = ViewBindings.findChildViewById(rootView, id);
      if (tbGoal == null) {
        break missingId;
      }

      id = R.id.tb_goal_overlay;
      FrameLayout tbGoalOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tbGoalOverlay == null) {
        break missingId;
      }

      id = R.id.tb_goal_read_more_btn;
      MaterialButton tbGoalReadMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tbGoalReadMoreBtn == null) {
        break missingId;
      }

      id = R.id.tb_log_read_more_btn;
      MaterialButton tbLogReadMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tbLogReadMoreBtn == null) {
        break missingId;
      }

      id = R.id.tb_log_section;
      LinearLayout tbLogSection = ViewBindings.findChildViewById(rootView, id);
      if (tbLogSection == null) {
        break missingId;
      }

      id = R.id.tb_owner_avatar;
      ShapeableImageView tbOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tbOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.tb_owner_panel;
      LinearLayout tbOwnerPanel = ViewBindings.findChildViewById(rootView, id);
      if (tbOwnerPanel == null) {
        break missingId;
      }

      id = R.id.tb_photo_expandable_container;
      LinearLayout tbPhotoExpandableContainer = ViewBindings.findChildViewById(rootView, id);
      if (tbPhotoExpandableContainer == null) {
        break missingId;
      }

      id = R.id.tb_photo_slider;
      PhotoSlider tbPhotoSlider = ViewBindings.findChildViewById(rootView, id);
      if (tbPhotoSlider == null) {
        break missingId;
      }

      // The id looked up is the header layout's own. What gets stored is the binding built from
      // that view on the next step.
      id = R.id.trackable_cover_image_header_layout;
      View trackableCoverImageHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackableCoverImageHeaderLayout == null) {
        break missingId;
      }
      TrackableCoverImageHeaderBinding binding_trackableCoverImageHeader = TrackableCoverImageHeaderBinding.bind(trackableCoverImageHeaderLayout);

      id = R.id.view_tb_photo_label;
      MaterialTextView viewTbPhotoLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewTbPhotoLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to LinearLayout, so a layout
      // with a different top-level class fails here with a ClassCastException.
      return new ActivityTrackableDetailsBinding((LinearLayout) rootView, buttonLog,
          contactTbOwnerButton, binding_listItemSingleLogForTrackable, noTrackablePhoto, progressBar,
          releaseLocationAndDate, releasedBy, tbAbout, tbAboutDivider, tbAboutOverlay,
          tbAboutReadMoreBtn, tbAboutTitle, tbCollectibleDivider, tbCollectibleStatus,
          tbDescReadMoreBtn, tbDescription, tbDescriptionOverlay, tbGoal, tbGoalOverlay,
          tbGoalReadMoreBtn, tbLogReadMoreBtn, tbLogSection, tbOwnerAvatar, tbOwnerPanel,
          tbPhotoExpandableContainer, tbPhotoSlider, binding_trackableCoverImageHeader,
          viewTbPhotoLabel);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so any caller that wants to handle a missing view has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
