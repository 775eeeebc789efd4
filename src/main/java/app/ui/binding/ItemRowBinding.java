/*
 * Wraps an inflated row layout and holds typed references to its three child views, found once so
 * callers skip repeated lookups. inflate builds the view tree and hands it to bind, which looks up
 * each child by id and either returns a new binding or throws naming the first missing view.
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

/**
 * A view binding for include_item_1x_row.xml.
 */
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView caratImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView text;

  private ItemRowBinding(@NonNull ConstraintLayout root, @NonNull ImageView caratImage,
      @NonNull ImageView icon, @NonNull MaterialTextView text) {
    this.root = root;
    this.caratImage = caratImage;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means the returned root is
    // the inflated row itself; when attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.include_item_1x_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this block at the first missing view, so only that one is named in
    // the exception, even when several are absent.
    missingId: {
      id = R.id.carat;
      ImageView caratImage = ViewBindings.findChildViewById(rootView, id);
      if (caratImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ItemRowBinding((ConstraintLayout) rootView, caratImage, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
