/*
 * Binds the count item layout's icon, title and value views to typed fields. inflate adds the
 * layout's views straight into the given parent and then binds that parent, so the root is the
 * caller's container rather than a new view. bind finds each view below the root in a fixed order
 * and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class CountItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView countIcon;

  @NonNull
  public final MaterialTextView countTitle;

  @NonNull
  public final MaterialTextView countValue;

  private CountItemBinding(@NonNull View rootView, @NonNull ImageView countIcon,
      @NonNull MaterialTextView countTitle, @NonNull MaterialTextView countValue) {
    this.rootView = rootView;
    this.countIcon = countIcon;
    this.countTitle = countTitle;
    this.countValue = countValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CountItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are inflated into it and it becomes the binding root; a
    // null fails here with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_count_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CountItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.count_icon;
      ImageView countIcon = ViewBindings.findChildViewById(rootView, id);
      if (countIcon == null) {
        break missingId;
      }

      id = R.id.count_title;
      MaterialTextView countTitle = ViewBindings.findChildViewById(rootView, id);
      if (countTitle == null) {
        break missingId;
      }

      id = R.id.count_value;
      MaterialTextView countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      return new CountItemBinding(rootView, countIcon, countTitle, countValue);
    }
    // id still holds the lookup that failed. For example, if count_title is absent, its resource
    // name is reported and count_value is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
