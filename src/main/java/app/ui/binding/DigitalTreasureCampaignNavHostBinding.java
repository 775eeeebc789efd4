/*
 * Inflates digital_treasure_campaign_nav_host as a FrameLayout with no parent and nests a
 * RetryStateBinding for its retry_container child. bind builds the nested binding from that child,
 * so the retry view's fields come from RetryStateBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of digital_treasure_campaign_nav_host: the campaign's nav host container and the retry view shown
 * when a deeplinked campaign isn't found.
 */
public final class DigitalTreasureCampaignNavHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RetryStateBinding retryContainer;

  private DigitalTreasureCampaignNavHostBinding(@NonNull FrameLayout rootView,
      @NonNull RetryStateBinding retryContainer) {
    this.rootView = rootView;
    this.retryContainer = retryContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalTreasureCampaignNavHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent leaves the root detached and without parent-supplied layout
    // params.
    return bind(inflater.inflate(R.layout.digital_treasure_campaign_nav_host, null, false));
  }

  @NonNull
  public static DigitalTreasureCampaignNavHostBinding bind(@NonNull View rootView) {
    // The retry_container lookup and its nested bind run before the outer constructor, so the
    // nested binding is complete when it is stored.
    return new DigitalTreasureCampaignNavHostBinding((FrameLayout) rootView,
        RetryStateBinding.bind(rootView.findViewById(R.id.retry_container)));
  }
}
