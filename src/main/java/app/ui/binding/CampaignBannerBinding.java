/*
 * Inflates or wraps the view_campaign_banner layout and keeps typed references to its
 * ConstraintLayout root and the banner text view. The preview and detail bindings reuse bind on
 * their included banner view to build a nested banner binding.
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
 * View binding of view_campaign_banner: the banner's text view.
 */
public final class CampaignBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView campaignBanner;

  private CampaignBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView campaignBanner) {
    this.rootView = rootView;
    this.campaignBanner = campaignBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout params to the root; the
    // add is left to the next step so it happens at most once.
    View root = inflater.inflate(R.layout.view_campaign_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignBannerBinding bind(@NonNull View rootView) {
    return new CampaignBannerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.campaign_banner));
  }
}
