/*
 * Binds a layout whose root is a LinearLayout holding a single FragmentContainerView, and gives
 * callers typed access to both. Each inflate overload passes its newly inflated tree to bind. bind
 * looks up the container by id and either builds the binding or throws an exception that names the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.pridetix.geocaching.intro.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrateLinActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView brateLinFragmentContainer;

  private BrateLinActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView brateLinFragmentContainer) {
    this.rootView = rootView;
    this.brateLinFragmentContainer = brateLinFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrateLinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrateLinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToParent false and the view is added afterwards, so
    // passing true with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_trackable_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrateLinActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.trackable_map_fragment_container;
      // The search covers only the views below the root, so the root itself can never satisfy this
      // id.
      FragmentContainerView brateLinFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (brateLinFragmentContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with any other root type fails here with a
      // ClassCastException.
      return new BrateLinActivityBinding((LinearLayout) rootView,
          brateLinFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
