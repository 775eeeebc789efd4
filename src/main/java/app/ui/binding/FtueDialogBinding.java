/*
 * Binds a view_ftue_dialog layout, whose root is a FrameLayout, to three public fields: body text,
 * a button and a linear info box. inflate creates the detached tree, adds it to the parent only
 * when asked and passes it to bind. bind resolves each child by id or throws NullPointerException
 * naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class FtueDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView bodyText;

  @NonNull
  public final MaterialButton ctaButton;

  @NonNull
  public final LinearLayout infoBox;

  private FtueDialogBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView bodyText,
      @NonNull MaterialButton ctaButton, @NonNull LinearLayout infoBox) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.ctaButton = ctaButton;
    this.infoBox = infoBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtueDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ftue_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtueDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.body_text;
      MaterialTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // The ctaButton field is looked up under the id cta_text, so a rename on either side must
      // keep the two paired. The view behind that id must be a MaterialButton, or the assignment
      // fails with ClassCastException.
      id = R.id.cta_text;
      MaterialButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.linear_layout_ftue_info_box;
      LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      // This line is reached only once all three ids resolve. The root cast requires the layout
      // root to be a FrameLayout.
      return new FtueDialogBinding((FrameLayout) rootView, bodyText, ctaButton, infoBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
