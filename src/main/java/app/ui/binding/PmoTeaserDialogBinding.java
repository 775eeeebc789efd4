/*
 * Binds the dialog_pmo_teaser layout, rooted in a ConstraintLayout, with one text view. inflate
 * inflates detached and attaches to parent only when asked. bind then requires the
 * text_view_upsell_message id and throws with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class PmoTeaserDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView upsellMessage;

  private PmoTeaserDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView upsellMessage) {
    this.rootView = rootView;
    this.upsellMessage = upsellMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PmoTeaserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so the root is added at most once, by
    // the branch below.
    View root = inflater.inflate(R.layout.dialog_pmo_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PmoTeaserDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // There is only one lookup; a break skips the constructor and lands on the error path with id
    // still set.
    missingId: {
      id = R.id.text_view_upsell_message;
      MaterialTextView upsellMessage = ViewBindings.findChildViewById(rootView, id);
      if (upsellMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even though the text view was found.
      return new PmoTeaserDialogBinding((ConstraintLayout) rootView, upsellMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
