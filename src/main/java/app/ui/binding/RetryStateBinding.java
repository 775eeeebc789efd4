/*
 * Binds a retry state view: two guidelines, an image, a message text and a retry button, under a
 * ConstraintLayout root that is also exposed as retryContainer. There is no inflate method, so
 * callers must already hold the inflated root and pass it to bind. bind looks up each child in
 * order and throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class RetryStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout retryContainer;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final MaterialTextView text;

  private RetryStateBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView image,
      @NonNull ConstraintLayout retryContainer, @NonNull MaterialButton retryButton,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.image = image;
    this.retryContainer = retryContainer;
    this.retryButton = retryButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryStateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // This id comes from the Material components R class rather than the app's, so the image in
      // the layout must carry that library id.
      id = com.google.android.material.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // retryContainer is the root itself, taken by cast; a root of another type throws
      // ClassCastException before the button is looked up.
      ConstraintLayout retryContainer = (ConstraintLayout) rootView;

      id = R.id.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The view found must be a MaterialTextView, or the assignment throws ClassCastException.
      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView and retryContainer receive the same object.
      return new RetryStateBinding((ConstraintLayout) rootView, guidelineLeft, guidelineRight,
          image, retryContainer, retryButton, text);
    }
    // Example: with both guidelines and the image present but no retry_button, id is
    // R.id.retry_button and the message ends with id/retry_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
