/*
 * Ties the filter checkbox layout to a holder with its MaterialCheckBox and MaterialTextView title
 * beside the root ConstraintLayout. inflate builds the layout and passes the root to bind. bind
 * checks the checkbox first and the title second, and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class FilterCheckboxBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialCheckBox checkbox;

  public final MaterialTextView title;

  private FilterCheckboxBinding(ConstraintLayout rootView, MaterialCheckBox checkbox,
      MaterialTextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FilterCheckboxBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The app's layout is named in full because the imported R is the material library's. The
    // parent only supplies layout params until the optional addView.
    View root = inflater.inflate(com.pridetix.geocaching.intro.R.layout.filter_checkbox_holder,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterCheckboxBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // Unlike title below, this id comes from the imported material R.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The app's id, as the material R imported here stands for the library. The layout's title
      // view must carry it, or bind throws naming it.
      id = com.pridetix.geocaching.intro.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type.
      return new FilterCheckboxBinding((ConstraintLayout) rootView, checkbox, title);
    }
    // Turns the failing int id into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
