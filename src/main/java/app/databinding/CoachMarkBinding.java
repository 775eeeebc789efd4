/*
 * View binding for the dialog_fragment_coach_mark layout. bind checks that seven child views
 * exist: four guidelines, the CTA button, and the message and title texts. Only the CTA button,
 * the message text and the root are kept as fields. container is the root view itself rather than
 * a separate child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class CoachMarkBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton ctaButton;

  public final ConstraintLayout container;

  public final MaterialTextView messageText;

  /**
   * Receives every view that was looked up but stores only four. The guidelines and title text are
   * passed in only after bind has proved the layout contains them.
   */
  private CoachMarkBinding(ConstraintLayout rootView, Guideline bottomGuideline,
      MaterialButton ctaButton, ConstraintLayout container,
      Guideline leftGuideline, Guideline rightGuideline,
      MaterialTextView messageText, MaterialTextView titleText,
      Guideline topGuideline) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.container = container;
    this.messageText = messageText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CoachMarkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_coach_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoachMarkBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, and id holds the last one tried. When several views are
      // missing, the exception names only the first in this order.
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.button_cta;
      MaterialButton ctaButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      // container is the root cast to ConstraintLayout, so container and getRoot() return the same
      // object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.left_guideline;
      Guideline leftGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.text_message;
      MaterialTextView messageText = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.text_title;
      MaterialTextView titleText = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      return new CoachMarkBinding((ConstraintLayout) rootView, bottomGuideline, ctaButton, container,
          leftGuideline, rightGuideline, messageText, titleText, topGuideline);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
