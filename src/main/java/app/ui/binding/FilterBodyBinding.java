/*
 * Inflates or wraps layout/filter_body, one row with a checkbox, image and title under a
 * LinearLayout root. Both inflate overloads end in bind. bind checks each required child in order
 * and throws a NullPointerException naming the first one not found, so a returned binding holds
 * all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/** View binding of layout/filter_body: one cache-type row of the filter list (icon, title, checkbox). */
public final class FilterBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView filterItemImage;

  @NonNull
  public final TextView title;

  private FilterBodyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView filterItemImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.filterItemImage = filterItemImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, leaving the root without
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBodyBinding bind(@NonNull View rootView) {
    // Lookups run checkbox, then filter_item_image, then title. If only title is absent, the first
    // two succeed and id still holds the title ID when the block is left, so the message names
    // title.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.filter_item_image;
      ImageView filterItemImage = ViewBindings.findChildViewById(rootView, id);
      if (filterItemImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FilterBodyBinding((LinearLayout) rootView, checkbox, filterItemImage, title);
    }
    // getResourceName gives the full package:type/name form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
