/*
 * Holds typed references to the fifteen views of the campaign debug layout, which sit under a
 * ScrollView root. inflate creates the layout and passes the new root to bind. bind finds each
 * view by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. The private constructor just stores what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * Typed references to the views of activity_digital_treasure_campaign_debug (the digital treasure
 * campaign debug screen). Instances come only from bind, which fills every field or throws.
 */
public final class ActivityDigitalTreasureCampaignDebugBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the layout root to it; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView campaignTitleText;

  @NonNull
  public final TextView activeDatesText;

  @NonNull
  public final SwitchCompat activeToggle;

  @NonNull
  public final TextView selectedDateText;

  @NonNull
  public final Button setDateButton;

  @NonNull
  public final TextView selectedTimeText;

  @NonNull
  public final Button setTimeButton;

  @NonNull
  public final Spinner campaignSpinner;

  @NonNull
  public final Button openSearchButton;

  @NonNull
  public final Button openCampaignTwoButton;

  @NonNull
  public final Button modifyButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView wowResetInstructions;

  /**
   * Only the container itself is bound here; views inside it get a field only if their id is
   * listed in bind.
   */
  @NonNull
  public final ConstraintLayout campaignContainer;

  @NonNull
  public final TextView campaignListContainer;

  /**
   * Takes the views in the order bind finds them and checks nothing itself.
   */
  private ActivityDigitalTreasureCampaignDebugBinding(@NonNull ScrollView rootView,
      @NonNull TextView campaignTitleText, @NonNull TextView activeDatesText,
      @NonNull SwitchCompat activeToggle, @NonNull TextView selectedDateText,
      @NonNull Button setDateButton, @NonNull TextView selectedTimeText,
      @NonNull Button setTimeButton, @NonNull Spinner campaignSpinner,
      @NonNull Button openSearchButton, @NonNull Button openCampaignTwoButton,
      @NonNull Button modifyButton, @NonNull Button resetButton,
      @NonNull TextView wowResetInstructions, @NonNull ConstraintLayout campaignContainer,
      @NonNull TextView campaignListContainer) {
    this.rootView = rootView;
    this.campaignTitleText = campaignTitleText;
    this.activeDatesText = activeDatesText;
    this.activeToggle = activeToggle;
    this.selectedDateText = selectedDateText;
    this.setDateButton = setDateButton;
    this.selectedTimeText = selectedTimeText;
    this.setTimeButton = setTimeButton;
    this.campaignSpinner = campaignSpinner;
    this.openSearchButton = openSearchButton;
    this.openCampaignTwoButton = openCampaignTwoButton;
    this.modifyButton = modifyButton;
    this.resetButton = resetButton;
    this.wowResetInstructions = wowResetInstructions;
    this.campaignContainer = campaignContainer;
    this.campaignListContainer = campaignListContainer;
  }

  /**
   * Returns the same ScrollView every time: either the view inflate created or the one the caller
   * passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigitalTreasureCampaignDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigitalTreasureCampaignDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the ScrollView itself; the parent, if any,
    // only provides layout params here.
    View root = inflater.inflate(R.layout.activity_digital_treasure_campaign_debug, parent, false);
    // Attaching by hand needs a non-null parent; a null one fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigitalTreasureCampaignDebugBinding bind(@NonNull View rootView) {
    // id is set before the block, so it already names campaign_title_text if that first lookup
    // fails.
    int id = R.id.campaign_title_text;
    // Each null result breaks out of this block, skips all later lookups and the constructor, and
    // falls through to the throw.
    missingId: {
      TextView campaignTitleText = ViewBindings.findChildViewById(rootView, id);
      if (campaignTitleText == null) break missingId;
      id = R.id.active_dates_text;
      TextView activeDatesText = ViewBindings.findChildViewById(rootView, id);
      if (activeDatesText == null) break missingId;
      id = R.id.active_toggle;
      // The lookup returns its result through an unchecked generic cast, so a view of another
      // class under this id fails here with a ClassCastException rather than returning null.
      SwitchCompat activeToggle = ViewBindings.findChildViewById(rootView, id);
      if (activeToggle == null) break missingId;
      id = R.id.selected_date_text;
      TextView selectedDateText = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateText == null) break missingId;
      id = R.id.set_date_button;
      Button setDateButton = ViewBindings.findChildViewById(rootView, id);
      if (setDateButton == null) break missingId;
      id = R.id.selected_time_text;
      TextView selectedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeText == null) break missingId;
      id = R.id.set_time_button;
      Button setTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (setTimeButton == null) break missingId;
      id = R.id.campaign_spinner;
      Spinner campaignSpinner = ViewBindings.findChildViewById(rootView, id);
      if (campaignSpinner == null) break missingId;
      id = R.id.open_search_button;
      Button openSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (openSearchButton == null) break missingId;
      id = R.id.open_campaign_two_button;
      Button openCampaignTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (openCampaignTwoButton == null) break missingId;
      id = R.id.modify_button;
      Button modifyButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyButton == null) break missingId;
      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) break missingId;
      id = R.id.wow_reset_instructions;
      TextView wowResetInstructions = ViewBindings.findChildViewById(rootView, id);
      if (wowResetInstructions == null) break missingId;
      id = R.id.campaign_container;
      ConstraintLayout campaignContainer = ViewBindings.findChildViewById(rootView, id);
      if (campaignContainer == null) break missingId;
      // This is the last lookup, and only when it succeeds is the binding built.
      id = R.id.campaign_list_container;
      TextView campaignListContainer = ViewBindings.findChildViewById(rootView, id);
      if (campaignListContainer == null) break missingId;
      // Casting the root to ScrollView requires the layout's top element to be one.
      return new ActivityDigitalTreasureCampaignDebugBinding((ScrollView) rootView,
          campaignTitleText, activeDatesText, activeToggle, selectedDateText, setDateButton,
          selectedTimeText, setTimeButton, campaignSpinner, openSearchButton,
          openCampaignTwoButton, modifyButton, resetButton, wowResetInstructions,
          campaignContainer, campaignListContainer);
    }
    // This line is reached only through a break. getResourceName turns the id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
