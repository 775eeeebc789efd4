/*
 * Gives typed access to the six views of the trackable details header. Both inflate overloads
 * build the layout unattached and pass its root to bind, which can also be called for a view that
 * was inflated elsewhere. bind looks up each child in a fixed order and stops at the first one
 * that is absent, then turns that view's id into a resource name for the error. It builds the
 * binding only when all six are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * Binding for trackable_cover_image_header, the head of the trackable details screen: header image, icon, name, code, secret
 * code and status.
 */
public final class TrackableCoverImageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView trackableHeaderImage;

  @NonNull
  public final ImageView trackableIcon;

  @NonNull
  public final TextView trackableName;

  @NonNull
  public final TextView trackableCode;

  @NonNull
  public final TextView trackableSecretCode;

  @NonNull
  public final TextView trackableStatus;

  private TrackableCoverImageHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView trackableHeaderImage, @NonNull ImageView trackableIcon, @NonNull TextView trackableName, @NonNull TextView trackableCode, @NonNull TextView trackableSecretCode, @NonNull TextView trackableStatus) {
    this.rootView = rootView;
    this.trackableHeaderImage = trackableHeaderImage;
    this.trackableIcon = trackableIcon;
    this.trackableName = trackableName;
    this.trackableCode = trackableCode;
    this.trackableSecretCode = trackableSecretCode;
    this.trackableStatus = trackableStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackableCoverImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackableCoverImageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.trackable_cover_image_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackableCoverImageHeaderBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    // A break out of this labeled block skips the return and lands on the error below. Finishing
    // the block always returns, so the error code runs only after a break.
    missingId: {
      id = R.id.trackable_header_image;
      // A null result means the root has no child with this id, and the remaining lookups are
      // skipped.
      ImageView trackableHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (trackableHeaderImage == null) {
        break missingId;
      }

      id = R.id.trackable_icon;
      ImageView trackableIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackableIcon == null) {
        break missingId;
      }

      id = R.id.trackable_name;
      TextView trackableName = ViewBindings.findChildViewById(rootView, id);
      if (trackableName == null) {
        break missingId;
      }

      id = R.id.trackable_code;
      TextView trackableCode = ViewBindings.findChildViewById(rootView, id);
      if (trackableCode == null) {
        break missingId;
      }

      id = R.id.trackable_secret_code;
      TextView trackableSecretCode = ViewBindings.findChildViewById(rootView, id);
      if (trackableSecretCode == null) {
        break missingId;
      }

      id = R.id.trackable_status;
      TextView trackableStatus = ViewBindings.findChildViewById(rootView, id);
      if (trackableStatus == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout. A different root that still holds all
      // six ids throws ClassCastException here.
      return new TrackableCoverImageHeaderBinding((LinearLayout) rootView, trackableHeaderImage, trackableIcon, trackableName, trackableCode, trackableSecretCode, trackableStatus);
    }
    // For example, if trackable_name is absent, id still holds R.id.trackable_name, and the
    // message carries its full resource name in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a caller gets a binding only when every required
    // view exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
