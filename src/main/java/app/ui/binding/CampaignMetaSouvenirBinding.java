/*
 * Inflates digital_treasure_campaign_souvenir_component, and its private constructor looks up the
 * souvenir background image, description, stamps-collected text and souvenir icon on the root.
 * There is no public bind method, so inflate is the only way to get a binding. The field names
 * differ from the layout IDs they read.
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
 * View binding of digital_treasure_campaign_souvenir_component: a completion souvenir's image, message, collection
 * count and icon on the game board.
 */
public final class CampaignMetaSouvenirBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView metaSouvenirImage;

  @NonNull
  public final TextView metaSouvenirMessage;

  @NonNull
  public final TextView collectionText;

  @NonNull
  public final ImageView collectionIcon;

  /**
   * Each field is filled by a plain findViewById on the root, without the required-view check that
   * the ViewBindings path in other bindings performs.
   */
  private CampaignMetaSouvenirBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.metaSouvenirImage = rootView.findViewById(R.id.campaign_souvenir_background_image);
    this.metaSouvenirMessage = rootView.findViewById(R.id.souvenir_description);
    this.collectionText = rootView.findViewById(R.id.stamps_collected);
    this.collectionIcon = rootView.findViewById(R.id.souvenir_icon);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignMetaSouvenirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.digital_treasure_campaign_souvenir_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new CampaignMetaSouvenirBinding((ConstraintLayout) root);
  }
}
