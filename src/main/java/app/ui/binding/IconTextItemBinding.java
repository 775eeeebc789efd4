/*
 * Wraps a LinearLayout row holding a ShapeableImageView and a MaterialTextView, found by the
 * platform ids icon1 and text1 rather than app ids. Only bind is offered, so the caller must
 * supply a view that is already built. bind throws if either child is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class IconTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView text;

  private IconTextItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView icon,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the id that failed; if both are absent, icon1 is reported because
    // it is checked first.
    missingId: {
      id = android.R.id.icon1;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IconTextItemBinding((LinearLayout) rootView, icon, text);
    }
    // For framework ids the name carries the android package, so a missing text view gives the
    // message Missing required view with ID: android:id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
