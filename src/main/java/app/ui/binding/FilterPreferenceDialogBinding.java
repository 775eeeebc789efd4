/*
 * Binds a dialog layout whose root is a NestedScrollView holding a title, a close image, an OK
 * button, a RecyclerView and a plain View. inflate builds the layout detached, optionally attaches
 * it, and passes the root to bind. bind checks the five children in a fixed sequence and throws
 * with the first missing id's name. The resulting holder exposes them as final fields and returns
 * the scroll view from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class FilterPreferenceDialogBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView, so the layout's outer element must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialTextView dialogTitle;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed only as View, so bind accepts a view of any class carrying this id.
   */
  @NonNull
  public final View view;

  private FilterPreferenceDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView closeButton, @NonNull MaterialTextView dialogTitle,
      @NonNull MaterialButton okButton, @NonNull RecyclerView recyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogTitle = dialogTitle;
    this.okButton = okButton;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fragment_filter_preference_dialog. It is inflated detached so the
    // returned view is its own root.
    View root = inflater.inflate(R.layout.fragment_filter_preference_dialog, parent, false);
    // Attaching is manual, and a null parent with true here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPreferenceDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // Each lookup sets id before searching, so the block exits with the failing id still recorded.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      MaterialTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      // No narrowing happens on assignment here, so this lookup can fail only by returning null,
      // never by a type mismatch.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only after all five children are found, so a wrong
      // root type surfaces as ClassCastException at this point.
      return new FilterPreferenceDialogBinding((NestedScrollView) rootView, closeButton, dialogTitle,
          okButton, recyclerView, view);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
