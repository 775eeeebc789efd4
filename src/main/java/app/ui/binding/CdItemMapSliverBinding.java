/*
 * Binds a map item that holds two MapView widgets from different libraries, the Google Maps one
 * and the MapLibre one, plus an attribution text. Only a parent-aware inflate is offered, and it
 * inflates detached, optionally attaches, then calls bind. bind requires all three children and
 * throws with the missing id's name otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class CdItemMapSliverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView googleMapView;

  /**
   * Written with its full package because the imported Google Maps MapView already uses the simple
   * name MapView in this file.
   */
  @NonNull
  public final org.maplibre.android.maps.MapView mapLibreView;

  @NonNull
  public final MaterialTextView sliverTrailsMapAttribution;

  private CdItemMapSliverBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView googleMapView, @NonNull org.maplibre.android.maps.MapView mapLibreView,
      @NonNull MaterialTextView sliverTrailsMapAttribution) {
    this.rootView = rootView;
    this.googleMapView = googleMapView;
    this.mapLibreView = mapLibreView;
    this.sliverTrailsMapAttribution = sliverTrailsMapAttribution;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdItemMapSliverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the item's own root is returned. A non-null parent still gives it
    // layout params.
    View root = inflater.inflate(R.layout.cd_item_map_sliver, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdItemMapSliverBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // Both map views are required, so a layout that drops either one fails here even if the code
    // never uses it.
    missingId: {
      id = R.id.google_map_view;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }

      id = R.id.map_libre_view;
      // The declared local type decides the expected class. A Google MapView found under this id
      // would throw ClassCastException rather than be accepted.
      org.maplibre.android.maps.MapView mapLibreView = ViewBindings.findChildViewById(rootView, id);
      if (mapLibreView == null) {
        break missingId;
      }

      id = R.id.sliver_trails_map_attribution;
      MaterialTextView sliverTrailsMapAttribution = ViewBindings.findChildViewById(rootView, id);
      if (sliverTrailsMapAttribution == null) {
        break missingId;
      }

      // The two map views share the simple name MapView but have different types, so swapping them
      // would not compile.
      return new CdItemMapSliverBinding((ConstraintLayout) rootView, googleMapView, mapLibreView,
          sliverTrailsMapAttribution);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
