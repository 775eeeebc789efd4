/*
 * Binds a log_geocache_activity layout to one public field, the FragmentContainerView found by id,
 * next to the root ConstraintLayout returned by getRoot. The one-argument inflate forwards a null
 * parent and false, so the tree is built unattached; the three-argument form may add it to a
 * parent. Either way bind runs last and throws NullPointerException with the resource name of
 * log_geocache_fragment if that child is absent.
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

public final class LogGeocacheActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView logGeocacheFragment;

  private LogGeocacheActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView logGeocacheFragment) {
    this.rootView = rootView;
    this.logGeocacheFragment = logGeocacheFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogGeocacheActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to resolve the root's layout params against.
    // The false flag keeps the parent.addView branch from running on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogGeocacheActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.log_geocache_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogGeocacheActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.log_geocache_fragment;
      FragmentContainerView logGeocacheFragment = ViewBindings.findChildViewById(rootView, id);
      if (logGeocacheFragment == null) {
        break missingId;
      }

      return new LogGeocacheActivityBinding((ConstraintLayout) rootView, logGeocacheFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
