/*
 * Binds a ScrollView layout holding two LinearLayouts, one under ll_available_log_types and one
 * under ll_unavailable_log_types. inflate passes the tree to bind, which finds them in that order
 * and throws an exception naming the first absent id. The field names drop the ll_ prefix of their
 * ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class TrackableLogEducationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout availableLogTypes;

  @NonNull
  public final LinearLayout unavailableLogTypes;

  private TrackableLogEducationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout availableLogTypes, @NonNull LinearLayout unavailableLogTypes) {
    this.rootView = rootView;
    this.availableLogTypes = availableLogTypes;
    this.unavailableLogTypes = unavailableLogTypes;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackableLogEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackableLogEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view. addView below attaches it only when asked, and
    // needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_trackable_log_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackableLogEducationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.ll_available_log_types;
      LinearLayout availableLogTypes = ViewBindings.findChildViewById(rootView, id);
      if (availableLogTypes == null) {
        break missingId;
      }

      // Reached only after the first container was found, so a message naming this id means only
      // this one is absent.
      id = R.id.ll_unavailable_log_types;
      LinearLayout unavailableLogTypes = ViewBindings.findChildViewById(rootView, id);
      if (unavailableLogTypes == null) {
        break missingId;
      }

      // The cast to ScrollView fails with a ClassCastException for any other root type.
      return new TrackableLogEducationBinding((ScrollView) rootView, availableLogTypes,
          unavailableLogTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
