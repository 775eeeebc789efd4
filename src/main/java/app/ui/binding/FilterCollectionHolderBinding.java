/*
 * Wraps one inflated filter_collection_holder layout and exposes its chevron image, its two text
 * views and its root layout as final fields, so callers skip repeated id lookups. inflate builds
 * the view tree without attaching it, adds it to the parent when asked, then hands the root to
 * bind. bind looks up each required child by id in a fixed order and either returns a new binding
 * or throws naming the first id it could not find. The container field and the private rootView
 * field hold the same ConstraintLayout object.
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

public final class FilterCollectionHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView typeText;

  private FilterCollectionHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull ConstraintLayout container,
      @NonNull MaterialTextView title, @NonNull MaterialTextView typeText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.container = container;
    this.title = title;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCollectionHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets the parent supply layout params while the add is left to
    // the check below. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.filter_collection_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterCollectionHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if title and type_text are both absent, the message names title, because title is checked
    // first.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // The root cast comes after the chevron lookup. A root of another type that also lacks the
      // chevron therefore fails with the missing-id error rather than ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_text;
      MaterialTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      return new FilterCollectionHolderBinding((ConstraintLayout) rootView, chevron, container,
          title, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
