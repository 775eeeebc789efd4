/*
 * Binds the list_drafts_empty layout: a call-to-action button, an image and two text views under a
 * LinearLayout root. inflate creates the tree without attaching it, and bind resolves the four
 * children by id. If a lookup fails, bind throws with the name of the first missing id. One of the
 * ids comes from the Material library's R class rather than the app's.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class EmptyDraftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cta;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView text;

  @NonNull
  public final MaterialTextView title;

  /**
   * Private, so a binding is only made by bind after the four lookups have returned non-null
   * views.
   */
  private EmptyDraftsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cta,
      @NonNull ImageView image, @NonNull MaterialTextView text, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.cta = cta;
    this.image = image;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the LinearLayout root that bind
    // needs rather than the parent.
    View root = inflater.inflate(R.layout.list_drafts_empty, parent, false);
    // parent is dereferenced in this branch, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyDraftsBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cta;
      MaterialButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      // This id comes from the Material library's R class, not the app's, so the layout's image
      // child must be declared with that id for the lookup to find it.
      id = com.google.android.material.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. Any other class throws ClassCastException after the
      // four lookups have passed.
      return new EmptyDraftsBinding((LinearLayout) rootView, cta, image, text, title);
    }
    // For example, a layout without a title child passes the cta, image and text lookups, then
    // breaks with id equal to R.id.title. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
