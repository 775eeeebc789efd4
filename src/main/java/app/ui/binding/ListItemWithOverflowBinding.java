/*
 * Binds a list_item_with_overflow layout: the root ConstraintLayout, an overflow ImageView and a
 * nested list item whose own views are bound through UnifiedListItemBinding2. bind casts the root
 * first, then finds the overflow icon and the nested item's root view by id. It hands that view to
 * UnifiedListItemBinding2.bind before building this binding. A missing id ends in a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class ListItemWithOverflowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView overflowIcon;

  @NonNull
  public final UnifiedListItemBinding2 listItem;

  private ListItemWithOverflowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView overflowIcon,
      @NonNull UnifiedListItemBinding2 listItem) {
    this.rootView = rootView;
    this.container = container;
    this.overflowIcon = overflowIcon;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWithOverflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_with_overflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWithOverflowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child can be reported. container and rootView end up
      // as the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.unified_list_action_overflow;
      ImageView overflowIcon = ViewBindings.findChildViewById(rootView, id);
      if (overflowIcon == null) {
        break missingId;
      }

      id = R.id.unified_listitem;
      View listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method, since nothing
      // here catches it.
      UnifiedListItemBinding2 binding_listItem = UnifiedListItemBinding2.bind(listItem);

      return new ListItemWithOverflowBinding((ConstraintLayout) rootView, container, overflowIcon,
          binding_listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
