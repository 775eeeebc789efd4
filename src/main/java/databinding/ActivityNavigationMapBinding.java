/*
 * Gives typed access to the views of the activity_navigation_map layout. Both inflate overloads
 * inflate the layout and pass its root to bind, which looks up the six required children by id in
 * a fixed order and builds the binding only when all are found. A missing child stops the lookups
 * and raises a NullPointerException naming the first missing id. The layout's root is cast to
 * LinearLayout, which getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.pridetix.geocaching.intro.R;

import org.maplibre.android.maps.MapView;

/**
 * Binding for activity_navigation_map (NavigationMapActivity); every field is non-null once bind
 * returns, because a missing view throws instead.
 */
public final class ActivityNavigationMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeOverlay;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityNavigationMapBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeOverlay, @NonNull ComposeView composeView,
      @NonNull FrameLayout contentLayout, @NonNull FrameLayout mapFragment,
      @NonNull MapView mapView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.composeOverlay = composeOverlay;
    this.composeView = composeView;
    this.contentLayout = contentLayout;
    this.mapFragment = mapFragment;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout root, not the parent, comes back to bind;
    // the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_navigation_map, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationMapBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found.
    missingId: {
      id = R.id.compose_overlay;
      ComposeView composeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeOverlay == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout.
      return new ActivityNavigationMapBinding((LinearLayout) rootView, composeOverlay, composeView,
          contentLayout, mapFragment, mapView, toolbar);
    }
    // Turns the first missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
