/*
 * Inflates or wraps fragment_digital_treasure_pre_campaign and keeps its root, a nested
 * CampaignBannerBinding and the start date text. bind finds the included banner by its include ID,
 * campaign_banner_view, and hands that view to CampaignBannerBinding.bind. That method casts the
 * view to ConstraintLayout and finds campaign_banner inside it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_digital_treasure_pre_campaign (the digital treasure campaign's preview):
 * the included campaign banner (the countdown) and the start date text.
 */
public final class DigitalTreasureCampaignPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CampaignBannerBinding campaignBanner;

  @NonNull
  public final TextView startDateText;

  /**
   * campaignBanner is a whole binding rather than a view, so its text is reached as
   * campaignBanner.campaignBanner.
   */
  private DigitalTreasureCampaignPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CampaignBannerBinding campaignBanner, @NonNull TextView startDateText) {
    this.rootView = rootView;
    this.campaignBanner = campaignBanner;
    this.startDateText = startDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalTreasureCampaignPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_digital_treasure_pre_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalTreasureCampaignPreviewBinding bind(@NonNull View rootView) {
    // The lookup uses the include's own ID, because an include tag with an ID gives that ID to the
    // included root.
    return new DigitalTreasureCampaignPreviewBinding((ConstraintLayout) rootView,
        CampaignBannerBinding.bind(rootView.findViewById(R.id.campaign_banner_view)),
        rootView.findViewById(R.id.startDateText));
  }
}
