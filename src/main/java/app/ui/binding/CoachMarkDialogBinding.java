/*
 * Binds the coach mark dialog layout: four guidelines, a call-to-action button, title and message
 * texts, and the ConstraintLayout root, which is also exposed as container. inflate inflates the
 * layout without attaching, optionally adds it to the parent, and passes the root to bind. bind
 * resolves every child by id in a fixed order. It either builds the binding or throws, naming the
 * first id it could not find. There is no single-argument inflate here, so callers always pass a
 * parent, possibly null, and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class CoachMarkDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final MaterialButton buttonCta;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final MaterialTextView textMessage;

  @NonNull
  public final MaterialTextView textTitle;

  @NonNull
  public final Guideline topGuideline;

  private CoachMarkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull MaterialButton buttonCta,
      @NonNull ConstraintLayout container, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull MaterialTextView textMessage,
      @NonNull MaterialTextView textTitle, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.buttonCta = buttonCta;
    this.container = container;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachMarkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_coach_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachMarkDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from this labelled block skips the return and falls through to the throw below, with
    // the failed id left in id.
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.button_cta;
      MaterialButton buttonCta = ViewBindings.findChildViewById(rootView, id);
      if (buttonCta == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by cast instead of a lookup; a root that
      // is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.text_message;
      MaterialTextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      MaterialTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and container are the same object.
      return new CoachMarkDialogBinding((ConstraintLayout) rootView, bottomGuideline, buttonCta,
          container, leftGuideline, rightGuideline, textMessage, textTitle, topGuideline);
    }
    // Example: if bottom_guideline is found but button_cta is not, id is R.id.button_cta here and
    // the message ends with id/button_cta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
