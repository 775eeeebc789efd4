/*
 * Gives typed access to the children of a trackable details view: a cache id, code and secret code
 * text views, a name, a header image, an icon and a nested ConstraintLayout. Unlike the bindings
 * with inflate methods, this one has only bind. The caller must already hold the inflated view and
 * pass its root. bind resolves the seven children by id, in a fixed order, and throws naming the
 * first missing one. The root must be a ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class TrackableDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView cacheId;

  @NonNull
  public final MaterialTextView trackableCode;

  /**
   * A ConstraintLayout child, distinct from the root. It is looked up by its own id like the text
   * views.
   */
  @NonNull
  public final ConstraintLayout trackableCodes;

  @NonNull
  public final ImageView trackableHeaderImage;

  @NonNull
  public final ImageView trackableIcon;

  @NonNull
  public final MaterialTextView trackableName;

  @NonNull
  public final MaterialTextView trackableSecretCode;

  /**
   * Several MaterialTextView and ImageView parameters sit side by side, so their order must match
   * the single call in bind.
   */
  private TrackableDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView cacheId, @NonNull MaterialTextView trackableCode,
      @NonNull ConstraintLayout trackableCodes, @NonNull ImageView trackableHeaderImage,
      @NonNull ImageView trackableIcon, @NonNull MaterialTextView trackableName,
      @NonNull MaterialTextView trackableSecretCode) {
    this.rootView = rootView;
    this.cacheId = cacheId;
    this.trackableCode = trackableCode;
    this.trackableCodes = trackableCodes;
    this.trackableHeaderImage = trackableHeaderImage;
    this.trackableIcon = trackableIcon;
    this.trackableName = trackableName;
    this.trackableSecretCode = trackableSecretCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to build this binding. With no inflate method, the view passed in must already be
   * inflated by the caller.
   */
  @NonNull
  public static TrackableDetailsBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // These ids are camelCase. Lookups run in constructor order, and the first null ends the
      // block.
      id = R.id.cacheId;
      MaterialTextView cacheId = ViewBindings.findChildViewById(rootView, id);
      if (cacheId == null) {
        break missingId;
      }

      id = R.id.trackableCode;
      MaterialTextView trackableCode = ViewBindings.findChildViewById(rootView, id);
      if (trackableCode == null) {
        break missingId;
      }

      id = R.id.trackableCodes;
      ConstraintLayout trackableCodes = ViewBindings.findChildViewById(rootView, id);
      if (trackableCodes == null) {
        break missingId;
      }

      id = R.id.trackableHeaderImage;
      ImageView trackableHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (trackableHeaderImage == null) {
        break missingId;
      }

      id = R.id.trackableIcon;
      ImageView trackableIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackableIcon == null) {
        break missingId;
      }

      id = R.id.trackableName;
      MaterialTextView trackableName = ViewBindings.findChildViewById(rootView, id);
      if (trackableName == null) {
        break missingId;
      }

      id = R.id.trackableSecretCode;
      MaterialTextView trackableSecretCode = ViewBindings.findChildViewById(rootView, id);
      if (trackableSecretCode == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other class throws ClassCastException after
      // the seven lookups.
      return new TrackableDetailsBinding((ConstraintLayout) rootView, cacheId, trackableCode,
          trackableCodes, trackableHeaderImage, trackableIcon, trackableName, trackableSecretCode);
    }
    // For example, if only trackableSecretCode is missing, six lookups pass and the seventh breaks
    // with id set to R.id.trackableSecretCode. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
