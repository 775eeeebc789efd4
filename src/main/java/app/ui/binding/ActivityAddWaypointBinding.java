/*
 * Holds typed references to the views of the add-waypoint screen so callers can reach them without
 * repeated id lookups. The two static inflate methods build the view tree from the layout and pass
 * its root to bind. bind looks up every required child by id. It either returns a fully populated
 * instance or throws an exception that names the first id it could not find. Each instance keeps
 * the root it was bound to, which getRoot returns, plus one final field per child, so nothing
 * changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class ActivityAddWaypointBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to FrameLayout, so a layout whose root is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView charCountName;

  @NonNull
  public final Button checkSolutionButton;

  @NonNull
  public final MaterialTextView currentLat;

  @NonNull
  public final MaterialTextView currentLng;

  @NonNull
  public final LinearLayout currentLocBlock;

  @NonNull
  public final TextInputEditText degreesLatitude;

  @NonNull
  public final TextInputEditText degreesLongitude;

  @NonNull
  public final ConstraintLayout loadingSpinner;

  @NonNull
  public final TextInputEditText minutesLatitude;

  @NonNull
  public final TextInputEditText minutesLongitude;

  @NonNull
  public final LinearLayout postedCoordBlock;

  @NonNull
  public final MaterialTextView postedLat;

  @NonNull
  public final MaterialTextView postedLng;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ToggleButton switchEw;

  @NonNull
  public final ToggleButton switchNs;

  @NonNull
  public final TextInputEditText waypointName;

  /**
   * Private so that instances come only from bind, which has already checked every argument. The
   * constructor itself does no checking and only stores the references.
   */
  private ActivityAddWaypointBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView charCountName, @NonNull Button checkSolutionButton,
      @NonNull MaterialTextView currentLat, @NonNull MaterialTextView currentLng,
      @NonNull LinearLayout currentLocBlock, @NonNull TextInputEditText degreesLatitude,
      @NonNull TextInputEditText degreesLongitude, @NonNull ConstraintLayout loadingSpinner,
      @NonNull TextInputEditText minutesLatitude, @NonNull TextInputEditText minutesLongitude,
      @NonNull LinearLayout postedCoordBlock, @NonNull MaterialTextView postedLat,
      @NonNull MaterialTextView postedLng, @NonNull ProgressBar spinner,
      @NonNull ToggleButton switchEw, @NonNull ToggleButton switchNs,
      @NonNull TextInputEditText waypointName) {
    this.rootView = rootView;
    this.charCountName = charCountName;
    this.checkSolutionButton = checkSolutionButton;
    this.currentLat = currentLat;
    this.currentLng = currentLng;
    this.currentLocBlock = currentLocBlock;
    this.degreesLatitude = degreesLatitude;
    this.degreesLongitude = degreesLongitude;
    this.loadingSpinner = loadingSpinner;
    this.minutesLatitude = minutesLatitude;
    this.minutesLongitude = minutesLongitude;
    this.postedCoordBlock = postedCoordBlock;
    this.postedLat = postedLat;
    this.postedLng = postedLng;
    this.spinner = spinner;
    this.switchEw = switchEw;
    this.switchNs = switchNs;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityAddWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The inflated root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller wants it attached, so the returned
    // view is the layout's own root rather than the parent. A non-null parent still supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.activity_add_waypoint, parent, false);
    // Attaching is done by hand after inflation. Passing true with a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a child id is missing the exception comes only once the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddWaypointBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // The labelled block lets every failed lookup jump to the shared error code below with a
    // single break. Reaching the return at its end means all 17 children were found.
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id that
      // failed. For example, if only waypoint_name is absent, the first sixteen lookups succeed
      // and the message names waypoint_name.
      id = R.id.charcount_name;
      // findChildViewById returns null when nothing under rootView has this id. The result's type
      // comes from the local's declared type, so a view of a different class carrying this id
      // fails at the assignment with ClassCastException, not with a null.
      MaterialTextView charCountName = ViewBindings.findChildViewById(rootView, id);
      if (charCountName == null) {
        break missingId;
      }

      id = R.id.check_solution_button;
      Button checkSolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (checkSolutionButton == null) {
        break missingId;
      }

      id = R.id.current_lat;
      MaterialTextView currentLat = ViewBindings.findChildViewById(rootView, id);
      if (currentLat == null) {
        break missingId;
      }

      id = R.id.current_lng;
      MaterialTextView currentLng = ViewBindings.findChildViewById(rootView, id);
      if (currentLng == null) {
        break missingId;
      }

      id = R.id.current_loc_block;
      LinearLayout currentLocBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentLocBlock == null) {
        break missingId;
      }

      id = R.id.degrees_latitude;
      TextInputEditText degreesLatitude = ViewBindings.findChildViewById(rootView, id);
      if (degreesLatitude == null) {
        break missingId;
      }

      id = R.id.degrees_longitude;
      TextInputEditText degreesLongitude = ViewBindings.findChildViewById(rootView, id);
      if (degreesLongitude == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ConstraintLayout loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.minutes_latitude;
      TextInputEditText minutesLatitude = ViewBindings.findChildViewById(rootView, id);
      if (minutesLatitude == null) {
        break missingId;
      }

      id = R.id.minutes_longitude;
      TextInputEditText minutesLongitude = ViewBindings.findChildViewById(rootView, id);
      if (minutesLongitude == null) {
        break missingId;
      }

      id = R.id.posted_coord_block;
      LinearLayout postedCoordBlock = ViewBindings.findChildViewById(rootView, id);
      if (postedCoordBlock == null) {
        break missingId;
      }

      id = R.id.posted_lat;
      MaterialTextView postedLat = ViewBindings.findChildViewById(rootView, id);
      if (postedLat == null) {
        break missingId;
      }

      id = R.id.posted_lng;
      MaterialTextView postedLng = ViewBindings.findChildViewById(rootView, id);
      if (postedLng == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.switch_EW;
      ToggleButton switchEw = ViewBindings.findChildViewById(rootView, id);
      if (switchEw == null) {
        break missingId;
      }

      id = R.id.switch_NS;
      ToggleButton switchNs = ViewBindings.findChildViewById(rootView, id);
      if (switchNs == null) {
        break missingId;
      }

      id = R.id.waypoint_name;
      TextInputEditText waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Five are MaterialTextView
      // and five are TextInputEditText, so swapping two of the same type would compile and
      // silently bind the wrong view.
      return new ActivityAddWaypointBinding((FrameLayout) rootView, charCountName,
          checkSolutionButton, currentLat, currentLng, currentLocBlock, degreesLatitude,
          degreesLongitude, loadingSpinner, minutesLatitude, minutesLongitude, postedCoordBlock,
          postedLat, postedLng, spinner, switchEw, switchNs, waypointName);
    }
    // Only reached through a break. This local named missingId lives in a separate namespace from
    // the block label of the same name. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
