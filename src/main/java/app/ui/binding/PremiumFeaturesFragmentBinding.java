/*
 * Binds a fragment_premium_features layout to thirteen public fields: a button, a header text, the
 * root ConstraintLayout again under the name layout, four feature icons with four matching texts,
 * a premium icon and a Guideline. inflate builds the tree detached, adds it to the parent when
 * attachToParent is true and then binds it. bind resolves the twelve child ids one after another
 * and returns only when all are present. Otherwise it throws NullPointerException with the
 * resource name of the first id it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class PremiumFeaturesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton letsGoButton;

  @NonNull
  public final MaterialTextView featuresHeader;

  /**
   * Same object as rootView; both refer to the layout root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView iconAllGeocaches;

  @NonNull
  public final ImageView iconFilter;

  @NonNull
  public final ImageView iconOffline;

  @NonNull
  public final ImageView iconPromo;

  @NonNull
  public final ImageView premiumIcon;

  /**
   * A Guideline is a View in its own right, so bind finds it by id like the other children and
   * fails if it is removed from the layout.
   */
  @NonNull
  public final Guideline premiumIconGuideline;

  @NonNull
  public final MaterialTextView textAllGeocaches;

  @NonNull
  public final MaterialTextView textFilter;

  @NonNull
  public final MaterialTextView textOffline;

  @NonNull
  public final MaterialTextView textPromo;

  private PremiumFeaturesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton letsGoButton, @NonNull MaterialTextView featuresHeader,
      @NonNull ConstraintLayout layout, @NonNull ImageView iconAllGeocaches,
      @NonNull ImageView iconFilter, @NonNull ImageView iconOffline, @NonNull ImageView iconPromo,
      @NonNull ImageView premiumIcon, @NonNull Guideline premiumIconGuideline,
      @NonNull MaterialTextView textAllGeocaches, @NonNull MaterialTextView textFilter,
      @NonNull MaterialTextView textOffline, @NonNull MaterialTextView textPromo) {
    this.rootView = rootView;
    this.letsGoButton = letsGoButton;
    this.featuresHeader = featuresHeader;
    this.layout = layout;
    this.iconAllGeocaches = iconAllGeocaches;
    this.iconFilter = iconFilter;
    this.iconOffline = iconOffline;
    this.iconPromo = iconPromo;
    this.premiumIcon = premiumIcon;
    this.premiumIconGuideline = premiumIconGuideline;
    this.textAllGeocaches = textAllGeocaches;
    this.textFilter = textFilter;
    this.textOffline = textOffline;
    this.textPromo = textPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumFeaturesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. The actual attach, when requested, is
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_premium_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumFeaturesFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // Field names differ from ids throughout: letsGoButton comes from buttonLetsGo and
      // iconAllGeocaches from iconFeatureAllGeocaches. Each field and its id must stay paired when
      // either is renamed.
      id = R.id.buttonLetsGo;
      MaterialButton letsGoButton = ViewBindings.findChildViewById(rootView, id);
      if (letsGoButton == null) {
        break missingId;
      }

      id = R.id.featuresHeader;
      MaterialTextView featuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (featuresHeader == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after the button and header have been found; if either of those is
      // missing, the missing-id error is raised instead.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iconFeatureAllGeocaches;
      ImageView iconAllGeocaches = ViewBindings.findChildViewById(rootView, id);
      if (iconAllGeocaches == null) {
        break missingId;
      }

      id = R.id.iconFeatureFilter;
      ImageView iconFilter = ViewBindings.findChildViewById(rootView, id);
      if (iconFilter == null) {
        break missingId;
      }

      id = R.id.iconFeatureOffline;
      ImageView iconOffline = ViewBindings.findChildViewById(rootView, id);
      if (iconOffline == null) {
        break missingId;
      }

      id = R.id.iconFeaturePromo;
      ImageView iconPromo = ViewBindings.findChildViewById(rootView, id);
      if (iconPromo == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.premiumIconGuideline;
      Guideline premiumIconGuideline = ViewBindings.findChildViewById(rootView, id);
      if (premiumIconGuideline == null) {
        break missingId;
      }

      // The four texts are checked in the same order as the four icons: all geocaches, filter,
      // offline, promo.
      id = R.id.textFeatureAllGeocaches;
      MaterialTextView textAllGeocaches = ViewBindings.findChildViewById(rootView, id);
      if (textAllGeocaches == null) {
        break missingId;
      }

      id = R.id.textFeatureFilter;
      MaterialTextView textFilter = ViewBindings.findChildViewById(rootView, id);
      if (textFilter == null) {
        break missingId;
      }

      id = R.id.textFeatureOffline;
      MaterialTextView textOffline = ViewBindings.findChildViewById(rootView, id);
      if (textOffline == null) {
        break missingId;
      }

      id = R.id.textFeaturePromo;
      MaterialTextView textPromo = ViewBindings.findChildViewById(rootView, id);
      if (textPromo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two of the same type,
      // such as two ImageViews, would still compile but would put the views in the wrong fields.
      return new PremiumFeaturesFragmentBinding((ConstraintLayout) rootView, letsGoButton,
          featuresHeader, layout, iconAllGeocaches, iconFilter, iconOffline, iconPromo, premiumIcon,
          premiumIconGuideline, textAllGeocaches, textFilter, textOffline, textPromo);
    }
    // This line is reached only by a break, with id still holding the id of the failed lookup. For
    // example, if iconFeatureOffline is absent, the lookups before it succeed and the message
    // names iconFeatureOffline's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
