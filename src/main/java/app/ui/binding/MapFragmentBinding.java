/*
 * Binds the map fragment layout: a MapLibre MapView and a ComposeView overlay inside a
 * ConstraintLayout root. Either inflate variant creates the layout unattached and passes it to
 * bind, which requires both children and checks the overlay first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

import org.maplibre.android.maps.MapView;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeViewOverlay;

  @NonNull
  public final MapView mapView;

  private MapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewOverlay, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.composeViewOverlay = composeViewOverlay;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here. The root is attached below
    // only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_maplibre_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.compose_view_overlay;
      ComposeView composeViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeViewOverlay == null) {
        break missingId;
      }

      // This id is in camel case, unlike compose_view_overlay, so the name reported on failure
      // ends in mapView.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new MapFragmentBinding((ConstraintLayout) rootView, composeViewOverlay, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
