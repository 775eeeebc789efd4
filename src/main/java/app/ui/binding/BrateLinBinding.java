/*
 * Binds a ConstraintLayout screen that holds a map banner, a summary card, a text view and an
 * included card, which is wrapped in its own NameDialogBinding. inflate hands the tree to bind,
 * which looks up the four children in a fixed order. It stops at the first child that is absent,
 * so the thrown message names only that one. The layout field and the private root refer to the
 * same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.SummaryCard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrateLinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapBanner mapBanner;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final SummaryCard summaryCard;

  @NonNull
  public final MaterialTextView tbDipdropInfo;

  /**
   * Nested binding for the included card, so the card's inner views are reached through this
   * object rather than as fields of this class.
   */
  @NonNull
  public final NameDialogBinding trackableInfoCard;

  private BrateLinBinding(@NonNull ConstraintLayout rootView, @NonNull MapBanner mapBanner,
      @NonNull ConstraintLayout layout, @NonNull SummaryCard summaryCard,
      @NonNull MaterialTextView tbDipdropInfo, @NonNull NameDialogBinding trackableInfoCard) {
    this.rootView = rootView;
    this.mapBanner = mapBanner;
    this.layout = layout;
    this.summaryCard = summaryCard;
    this.tbDipdropInfo = tbDipdropInfo;
    this.trackableInfoCard = trackableInfoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrateLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while attachment stays under this
    // method's control.
    View root = inflater.inflate(R.layout.fragment_trackable_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrateLinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.map_message_banner;
      MapBanner mapMessageBanner = ViewBindings.findChildViewById(rootView, id);
      if (mapMessageBanner == null) {
        break missingId;
      }

      // The root is cast only after the banner is found, so a missing banner is reported by its id
      // before any ClassCastException from a wrong root type.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.summary_card;
      SummaryCard summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = R.id.tb_dipdrop_info;
      MaterialTextView tbDipdropInfo = ViewBindings.findChildViewById(rootView, id);
      if (tbDipdropInfo == null) {
        break missingId;
      }

      id = R.id.trackable_info_card;
      View trackableInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (trackableInfoCard == null) {
        break missingId;
      }
      // The found view becomes the root of a nested binding, so the card's inner views are
      // resolved by NameDialogBinding rather than here.
      NameDialogBinding binding_trackableInfoCard = NameDialogBinding.bind(trackableInfoCard);

      return new BrateLinBinding((ConstraintLayout) rootView, mapMessageBanner, layout,
          summaryCard, tbDipdropInfo, binding_trackableInfoCard);
    }
    // This runs only after a break, and id then holds the last id tried. For example, if
    // summary_card is absent, the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
