/*
 * Binds the uicommon_incomplete_state_imagetextcta layout, a ConstraintLayout holding a
 * MaterialButton, two Guidelines, an ImageView and a MaterialTextView. Both inflate forms end in
 * bind. bind checks the five ids in field order and either returns a binding with every field set
 * or throws, naming the first missing id.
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

public final class ImageTextCtaStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cta;

  /**
   * Guidelines are invisible anchors in ConstraintLayout, exposed so their position can be read or
   * changed. bind still treats them as required, like any visible child.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView text;

  private ImageTextCtaStateBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cta,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView image, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.cta = cta;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextCtaStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root gets no layout params from its
    // layout_ attributes and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextCtaStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by hand afterwards, so that bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.uicommon_incomplete_state_imagetextcta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextCtaStateBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set. For example, if both guidelines are missing,
    // guideline_left is named because it is checked first.
    missingId: {
      id = R.id.cta;
      MaterialButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five children are found.
      return new ImageTextCtaStateBinding((ConstraintLayout) rootView, cta, guidelineLeft,
          guidelineRight, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
