/*
 * Binds a ConstraintLayout layout that holds one FragmentContainerView. The one-argument inflate
 * defers to the three-argument one with no parent. Both end in bind, which finds the container by
 * id or throws an exception carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class FiltersNavHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView filtersNavHostFragment;

  private FiltersNavHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView filtersNavHostFragment) {
    this.rootView = rootView;
    this.filtersNavHostFragment = filtersNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersNavHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersNavHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so parent is only
    // dereferenced when attachToParent is true.
    View root = inflater.inflate(R.layout.filters_nav_host_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersNavHostBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.filters_nav_host_fragment;
      FragmentContainerView filtersNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (filtersNavHostFragment == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException for any other root type, and the
      // container must be a descendant of that root.
      return new FiltersNavHostBinding((ConstraintLayout) rootView, filtersNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
