/*
 * Binds the compass screen layout, whose root is a LinearLayout: a FullCompassView plus text views
 * for accuracy, distance, the title, the two location labels, and the latitude and longitude of
 * both the current and the target position. The no-argument inflate delegates to the
 * three-argument one, which inflates, optionally attaches, and calls bind. bind resolves the ten
 * children one after another and throws, naming the first one that is absent. A layout change that
 * drops or renames any of these ids therefore fails at bind time rather than later.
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

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.FullCompassView;

public final class CompassBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView accuracy;

  @NonNull
  public final FullCompassView compass;

  @NonNull
  public final MaterialTextView distance;

  @NonNull
  public final MaterialTextView locationComponentLat;

  @NonNull
  public final MaterialTextView locationComponentLong;

  @NonNull
  public final MaterialTextView targetComponentLat;

  @NonNull
  public final MaterialTextView targetComponentLong;

  @NonNull
  public final MaterialTextView targetLocationLabel;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView yourLocationLabel;

  private CompassBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView accuracy,
      @NonNull FullCompassView compass, @NonNull MaterialTextView distance,
      @NonNull MaterialTextView locationComponentLat,
      @NonNull MaterialTextView locationComponentLong,
      @NonNull MaterialTextView targetComponentLat, @NonNull MaterialTextView targetComponentLong,
      @NonNull MaterialTextView targetLocationLabel, @NonNull MaterialTextView title,
      @NonNull MaterialTextView yourLocationLabel) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.compass = compass;
    this.distance = distance;
    this.locationComponentLat = locationComponentLat;
    this.locationComponentLong = locationComponentLong;
    this.targetComponentLat = targetComponentLat;
    this.targetComponentLong = targetComponentLong;
    this.targetLocationLabel = targetLocationLabel;
    this.title = title;
    this.yourLocationLabel = yourLocationLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompassBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root has no parent layout params and stays detached; this overload
    // never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below, not by the inflater, so a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompassBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.accuracy;
      MaterialTextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      // The assignment checks the found view's type, so a compass id on any view other than a
      // FullCompassView throws ClassCastException.
      id = R.id.compass;
      FullCompassView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.distance;
      MaterialTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      // The current position's latitude and longitude are checked before the target's pair; the
      // lookup order only decides which id is reported when several are missing.
      id = R.id.location_component_lat;
      MaterialTextView locationComponentLat = ViewBindings.findChildViewById(rootView, id);
      if (locationComponentLat == null) {
        break missingId;
      }

      id = R.id.location_component_long;
      MaterialTextView locationComponentLong = ViewBindings.findChildViewById(rootView, id);
      if (locationComponentLong == null) {
        break missingId;
      }

      id = R.id.target_component_lat;
      MaterialTextView targetComponentLat = ViewBindings.findChildViewById(rootView, id);
      if (targetComponentLat == null) {
        break missingId;
      }

      id = R.id.target_component_long;
      MaterialTextView targetComponentLong = ViewBindings.findChildViewById(rootView, id);
      if (targetComponentLong == null) {
        break missingId;
      }

      id = R.id.target_location_label;
      MaterialTextView targetLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetLocationLabel == null) {
        break missingId;
      }

      // The view found must be a MaterialTextView.
      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.your_location_label;
      MaterialTextView yourLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (yourLocationLabel == null) {
        break missingId;
      }

      // Only the root is cast, so a root that is not a LinearLayout passes every lookup and then
      // throws ClassCastException here.
      return new CompassBinding((LinearLayout) rootView, accuracy, compass, distance,
          locationComponentLat, locationComponentLong, targetComponentLat, targetComponentLong,
          targetLocationLabel, title, yourLocationLabel);
    }
    // id names the last lookup tried, which is the one that failed; for example, a missing
    // distance view gives a message ending id/distance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
