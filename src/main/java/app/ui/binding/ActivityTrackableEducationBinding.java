/*
 * Binds the two views of the activity_trackable_education layout that code uses, a shop button and
 * a log-types LinearLayout, under a ScrollView root. inflate builds the layout and hands its root
 * to bind. bind finds both ids in turn and throws naming the first missing one; otherwise it wraps
 * them and the root in a binding that never changes.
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

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

public final class ActivityTrackableEducationBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final MaterialButton buttonShop;

  @NonNull
  public final LinearLayout llLogTypes;

  private ActivityTrackableEducationBinding(@NonNull ScrollView root,
      @NonNull MaterialButton buttonShop, @NonNull LinearLayout llLogTypes) {
    this.root = root;
    this.buttonShop = buttonShop;
    this.llLogTypes = llLogTypes;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Inflates without a parent and without attaching, so the caller must place the returned
   * ScrollView itself.
   */
  @NonNull
  public static ActivityTrackableEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackableEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root. When attachToParent
    // is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_trackable_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackableEducationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.button_shop;
      MaterialButton buttonShop = ViewBindings.findChildViewById(rootView, id);
      if (buttonShop == null) {
        break missingId;
      }

      id = R.id.ll_log_types;
      LinearLayout llLogTypes = ViewBindings.findChildViewById(rootView, id);
      if (llLogTypes == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point. The root must be a ScrollView for the cast to
      // work.
      return new ActivityTrackableEducationBinding((ScrollView) rootView, buttonShop, llLogTypes);
    }
    // If both ids are absent, the message names button_shop, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
