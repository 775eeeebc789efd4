/*
 * Typed handle for one stamp item that gives a screen its image and title views. inflate builds
 * the layout unattached, adds it to the parent when asked, and the private constructor finds both
 * children once by id under the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/** View binding of digital_treasure_campaign_stamp_component: a treasure's stamp image and name. */
public final class StampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private StampBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.image = rootView.findViewById(R.id.stamp_image);
    this.title = rootView.findViewById(R.id.stamp_title);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because attach is false here, the returned view is the stamp's root, which is cast below,
    // and attaching is done by hand with addView when it is asked for.
    View root = inflater.inflate(R.layout.digital_treasure_campaign_stamp_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new StampBinding((ConstraintLayout) root);
  }
}
