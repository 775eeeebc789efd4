/*
 * Binds a fragment_premium_success layout to seven public fields: four Guidelines, a continue
 * button and two image views, all children of the root ConstraintLayout. inflate creates the tree
 * without attaching it, attaches it only when asked, then calls bind. bind looks up the seven ids
 * in a fixed order and returns a binding only if every one is found; otherwise it throws
 * NullPointerException naming the first absent id.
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
import com.pridetix.geocaching.intro.R;

public final class PremiumSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Filled from the id premiumAssetEnd, not from an id matching this field's name.
   */
  @NonNull
  public final Guideline premiumAssetEndGuideline;

  @NonNull
  public final Guideline premiumGuideline;

  @NonNull
  public final Guideline premiumGuidelineStart;

  @NonNull
  public final ImageView premiumSuccessBackground;

  @NonNull
  public final ImageView welcomeToPremium;

  private PremiumSuccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull MaterialButton continueButton,
      @NonNull Guideline premiumAssetEndGuideline, @NonNull Guideline premiumGuideline,
      @NonNull Guideline premiumGuidelineStart, @NonNull ImageView premiumSuccessBackground,
      @NonNull ImageView welcomeToPremium) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.continueButton = continueButton;
    this.premiumAssetEndGuideline = premiumAssetEndGuideline;
    this.premiumGuideline = premiumGuideline;
    this.premiumGuidelineStart = premiumGuidelineStart;
    this.premiumSuccessBackground = premiumSuccessBackground;
    this.welcomeToPremium = welcomeToPremium;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate from attaching; the explicit addView below attaches instead.
    // That call requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_premium_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumSuccessFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The guidelines are resolved like any other child view, so removing one from the layout
      // makes bind throw.
      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The id stored for the error message is premiumAssetEnd, so a failure here is reported
      // under that name rather than the field's.
      id = R.id.premiumAssetEnd;
      Guideline premiumAssetEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (premiumAssetEndGuideline == null) {
        break missingId;
      }

      id = R.id.premiumGuideline;
      Guideline premiumGuideline = ViewBindings.findChildViewById(rootView, id);
      if (premiumGuideline == null) {
        break missingId;
      }

      id = R.id.premiumGuidelineStart;
      Guideline premiumGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (premiumGuidelineStart == null) {
        break missingId;
      }

      id = R.id.premiumSuccessBackground;
      ImageView premiumSuccessBackground = ViewBindings.findChildViewById(rootView, id);
      if (premiumSuccessBackground == null) {
        break missingId;
      }

      id = R.id.welcomeToPremium;
      ImageView welcomeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToPremium == null) {
        break missingId;
      }

      // The root cast runs last, after all seven lookups. A wrong root type with every child
      // present therefore throws ClassCastException here.
      return new PremiumSuccessFragmentBinding((ConstraintLayout) rootView, bottomGuideline,
          continueButton, premiumAssetEndGuideline, premiumGuideline, premiumGuidelineStart,
          premiumSuccessBackground, welcomeToPremium);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example one ending in id/continueButton when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
