/*
 * Binds dialog_fragment_profile_onboarding: a ConstraintLayout root with an accept control, two
 * plain Views named dialogBody and dialogOuterFrame, and an icon, name and copy text for an
 * element type. inflate builds the tree and hands the root to bind. bind looks up six children and
 * then takes the root itself as rootLayout. The root is therefore reachable through both getRoot
 * and rootLayout as one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class ProfileOnboardingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialTextView even though it is named as a button, so any click handling uses the
   * plain View listener API.
   */
  @NonNull
  public final MaterialTextView acceptButton;

  /**
   * dialogBody and dialogOuterFrame are typed as View, so only View methods are available without
   * a cast.
   */
  @NonNull
  public final View dialogBody;

  @NonNull
  public final View dialogOuterFrame;

  @NonNull
  public final MaterialTextView elementTypeCopy;

  @NonNull
  public final ImageView elementTypeIcon;

  @NonNull
  public final MaterialTextView elementTypeName;

  /**
   * Same object as rootView; no child lookup backs it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ProfileOnboardingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView acceptButton, @NonNull View dialogBody,
      @NonNull View dialogOuterFrame, @NonNull MaterialTextView elementTypeCopy,
      @NonNull ImageView elementTypeIcon, @NonNull MaterialTextView elementTypeName,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.dialogBody = dialogBody;
    this.dialogOuterFrame = dialogOuterFrame;
    this.elementTypeCopy = elementTypeCopy;
    this.elementTypeIcon = elementTypeIcon;
    this.elementTypeName = elementTypeName;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileOnboardingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the dialog root itself; when attachToParent
    // is true, parent must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.dialog_fragment_profile_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileOnboardingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accept_button;
      MaterialTextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      View dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_outer_frame;
      View dialogOuterFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogOuterFrame == null) {
        break missingId;
      }

      id = R.id.element_type_copy;
      MaterialTextView elementTypeCopy = ViewBindings.findChildViewById(rootView, id);
      if (elementTypeCopy == null) {
        break missingId;
      }

      id = R.id.element_type_icon;
      ImageView elementTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (elementTypeIcon == null) {
        break missingId;
      }

      id = R.id.element_type_name;
      MaterialTextView elementTypeName = ViewBindings.findChildViewById(rootView, id);
      if (elementTypeName == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so unlike the fields above it cannot trigger
      // the missing-id throw. A root of another type fails here with ClassCastException instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ProfileOnboardingDialogBinding((ConstraintLayout) rootView, acceptButton,
          dialogBody, dialogOuterFrame, elementTypeCopy, elementTypeIcon, elementTypeName,
          rootLayout);
    }
    // If element_type_icon is missing, lookup stops there and id still holds its value. The
    // message then ends in id/element_type_icon, even if element_type_name is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
