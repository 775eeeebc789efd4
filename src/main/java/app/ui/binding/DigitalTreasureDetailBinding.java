/*
 * Inflates or wraps fragment_digital_treasure_campaign_detail and holds typed references to the
 * campaign banner, the treasure image and lock overlay, and the title, level, collected count,
 * description, instructions and campaign home text. inflate delegates to bind. bind builds a
 * nested CampaignBannerBinding from the include with ID campaign_banner_include and reads every
 * other view by ID in one constructor call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_digital_treasure_campaign_detail (the fields of databinding.DigitalTreasureDetailBinding,
 * whose included banner only a data binding mapper could bind): the treasure's image and lock overlay, title, level,
 * collected count, description, the next step and the campaign's home button, under the campaign banner.
 */
public final class DigitalTreasureDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included banner; its text view is reached as
   * campaignBanner.campaignBanner.
   */
  @NonNull
  public final CampaignBannerBinding campaignBanner;

  @NonNull
  public final TextView campaignHomeCta;

  @NonNull
  public final TextView digitalTreasureCollected;

  @NonNull
  public final TextView digitalTreasureDescription;

  @NonNull
  public final ImageView digitalTreasureIcon;

  @NonNull
  public final TextView digitalTreasureLevel;

  @NonNull
  public final TextView digitalTreasureTitle;

  @NonNull
  public final ImageView lockOverlay;

  @NonNull
  public final TextView treasureTypeInstructions;

  /**
   * Constructor parameters are positional and several share a type, such as the six TextViews, so
   * reordering the arguments in bind would swap views between fields rather than fail.
   */
  private DigitalTreasureDetailBinding(@NonNull ConstraintLayout rootView, @NonNull CampaignBannerBinding campaignBanner,
      @NonNull TextView campaignHomeCta, @NonNull TextView digitalTreasureCollected,
      @NonNull TextView digitalTreasureDescription, @NonNull ImageView digitalTreasureIcon,
      @NonNull TextView digitalTreasureLevel, @NonNull TextView digitalTreasureTitle, @NonNull ImageView lockOverlay,
      @NonNull TextView treasureTypeInstructions) {
    this.rootView = rootView;
    this.campaignBanner = campaignBanner;
    this.campaignHomeCta = campaignHomeCta;
    this.digitalTreasureCollected = digitalTreasureCollected;
    this.digitalTreasureDescription = digitalTreasureDescription;
    this.digitalTreasureIcon = digitalTreasureIcon;
    this.digitalTreasureLevel = digitalTreasureLevel;
    this.digitalTreasureTitle = digitalTreasureTitle;
    this.lockOverlay = lockOverlay;
    this.treasureTypeInstructions = treasureTypeInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalTreasureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from the
    // parent; it is added afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_digital_treasure_campaign_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalTreasureDetailBinding bind(@NonNull View rootView) {
    // The banner is bound from the include view, so CampaignBannerBinding.bind casts that
    // include's root to ConstraintLayout and finds campaign_banner inside it. The remaining
    // arguments follow the constructor's parameter order one by one.
    return new DigitalTreasureDetailBinding((ConstraintLayout) rootView,
        CampaignBannerBinding.bind(rootView.findViewById(R.id.campaign_banner_include)),
        rootView.findViewById(R.id.campaign_home_cta), rootView.findViewById(R.id.digital_treasure_collected),
        rootView.findViewById(R.id.digital_treasure_description), rootView.findViewById(R.id.digital_treasure_icon),
        rootView.findViewById(R.id.digital_treasure_level), rootView.findViewById(R.id.digital_treasure_title),
        rootView.findViewById(R.id.lock_overlay), rootView.findViewById(R.id.treasure_type_instructions));
  }
}
