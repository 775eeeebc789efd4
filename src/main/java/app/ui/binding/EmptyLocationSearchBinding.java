/*
 * Binds the empty location-search layout, which exposes no child views, only its LinearLayout
 * root; inflate optionally attaches it to parent and bind just checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class EmptyLocationSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyLocationSearchBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLocationSearchBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; the cast below then requires
    // the root to be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyLocationSearchBinding((LinearLayout) rootView);
  }
}
