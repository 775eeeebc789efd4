/*
 * View binding for a retry screen that exposes only the retry button and the root. There is no
 * inflate method, so it binds only an existing view. bind requires the retry button, two
 * guidelines, an image and a text view. Some of those IDs come from the R classes of the maps and
 * firebase libraries rather than this app's own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class DigitalTreasureRetryBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton retryButton;

  private DigitalTreasureRetryBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, MaterialButton retryButton,
      Guideline guidelineLeft, Guideline guidelineRight,
      ImageView image, MaterialTextView text) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DigitalTreasureRetryBinding bind(View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException instead of the missing-ID message.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.digital_treasure_campaign_leeo_retry_button;
      MaterialButton retryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // The image and text lookups use library R IDs, so the layout's views must carry those IDs.
      id = com.google.maps.android.R.id.image;
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.text;
      MaterialTextView text = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // constraintLayout is passed twice: as the root and as the layout argument the constructor
      // does not store.
      return new DigitalTreasureRetryBinding(constraintLayout, constraintLayout,
          retryButton, guidelineLeft, guidelineRight, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
