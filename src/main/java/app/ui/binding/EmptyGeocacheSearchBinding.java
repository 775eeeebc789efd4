/*
 * Binds the empty_geocache_search layout, exposing its root and one button. inflate inflates
 * detached, attaches to parent only when attachToParent is true, and passes the root to bind. bind
 * requires the button id to exist and otherwise throws an error that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

public final class EmptyGeocacheSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton emptyButton;

  private EmptyGeocacheSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton emptyButton) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyGeocacheSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the addView below throws, so callers that
    // attach must pass a parent.
    View root = inflater.inflate(R.layout.empty_geocache_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyGeocacheSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // There is only one lookup in the block. A null result breaks to the error path after it,
    // where id still holds R.id.button_empty.
    missingId: {
      id = R.id.button_empty;
      MaterialButton emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts views whose root is that type.
      return new EmptyGeocacheSearchBinding((LinearLayout) rootView, emptyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
