/*
 * Inflates fragment_digital_treasure_about and fills its four view fields in the private
 * constructor by ID lookups on the ConstraintLayout root. There is no public bind, so a binding
 * only comes from inflate.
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

/** View binding of fragment_digital_treasure_about: its close button, title, description and how-to-play text. */
public final class DigitalTreasureCampaignAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView howToPlayText;

  /**
   * Field names differ from the IDs they read: backButton reads nav_close_dialog, descriptionText
   * reads about_challenge_desc and howToPlayText reads how_to_play_desc2.
   */
  private DigitalTreasureCampaignAboutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.nav_close_dialog);
    this.titleText = rootView.findViewById(R.id.about_title);
    this.descriptionText = rootView.findViewById(R.id.about_challenge_desc);
    this.howToPlayText = rootView.findViewById(R.id.how_to_play_desc2);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalTreasureCampaignAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is set, so it is
    // never added twice.
    View root = inflater.inflate(R.layout.fragment_digital_treasure_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new DigitalTreasureCampaignAboutBinding((ConstraintLayout) root);
  }
}
