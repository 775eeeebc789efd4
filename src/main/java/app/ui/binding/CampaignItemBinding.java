/*
 * Inflates or wraps one campaign_item row and holds typed references to its root, icon, title,
 * end-date text and status badge. Both inflate overloads end in bind. bind looks up each required
 * child in a fixed order and throws with the resource name of the first one not found.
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
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * Typed references to the views of campaign_item (one campaign row of the digital treasure
 * campaign debug screen). The root view is the row's campaignButton.
 */
public final class CampaignItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout campaignButton;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignTitle;

  @NonNull
  public final TextView endsOnText;

  @NonNull
  public final View statusBadge;

  /**
   * The root is passed twice, once as the root and once as campaignButton, so both fields point to
   * the same ConstraintLayout.
   */
  private CampaignItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout campaignButton, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignTitle, @NonNull TextView endsOnText, @NonNull View statusBadge) {
    this.rootView = rootView;
    this.campaignButton = campaignButton;
    this.campaignIcon = campaignIcon;
    this.campaignTitle = campaignTitle;
    this.endsOnText = endsOnText;
    this.statusBadge = statusBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.campaign_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignItemBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so when a lookup breaks out of the labeled block,
    // the code after it reports exactly that ID. For example, if campaign_title is absent, the
    // message names campaign_title and not campaign_icon.
    int id = R.id.campaign_icon;
    missingId: {
      ImageView campaignIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignIcon == null) break missingId;
      id = R.id.campaign_title;
      TextView campaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (campaignTitle == null) break missingId;
      id = R.id.ends_on_text;
      TextView endsOnText = ViewBindings.findChildViewById(rootView, id);
      if (endsOnText == null) break missingId;
      id = R.id.status_badge;
      View statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) break missingId;
      ConstraintLayout campaignButton = (ConstraintLayout) rootView;
      return new CampaignItemBinding((ConstraintLayout) rootView, campaignButton, campaignIcon,
          campaignTitle, endsOnText, statusBadge);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
