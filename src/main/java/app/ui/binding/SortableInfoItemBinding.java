/*
 * Binds a sortable info list item: a LinearLayout root with two text views. inflate builds it
 * unattached and optionally adds it to parent. bind requires both children and checks the sort
 * text first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class SortableInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names reverse the ids' word order: sortText comes from text_sort and statusText from
   * text_status, which matters when matching fields to the layout.
   */
  @NonNull
  public final MaterialTextView sortText;

  @NonNull
  public final MaterialTextView statusText;

  private SortableInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView sortText, @NonNull MaterialTextView statusText) {
    this.rootView = rootView;
    this.sortText = sortText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortableInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_sortable_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortableInfoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_sort;
      MaterialTextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      // Reached only if text_sort was found; a missing text_status is reported by that id's
      // resource name.
      id = R.id.text_status;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new SortableInfoItemBinding((LinearLayout) rootView, sortText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
