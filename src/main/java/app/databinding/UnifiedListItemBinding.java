/*
 * Binds an existing view whose root is a ConstraintLayout holding an included unified_listitem
 * layout. bind casts the root, finds the included view and binds it with UnifiedListBinding. The
 * result is exposed as unifiedListItem.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.UnifiedListBinding;
import com.pridetix.geocaching.intro.R;

public final class UnifiedListItemBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final UnifiedListBinding unifiedListItem;

  private UnifiedListItemBinding(ConstraintLayout rootView,
      ConstraintLayout root, UnifiedListBinding unifiedListItem) {
    this.rootView = rootView;
    this.unifiedListItem = unifiedListItem;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UnifiedListItemBinding bind(View rootView) {
    int id;
    missingId: {
      // Casting first means a wrong root type fails with ClassCastException before the child
      // lookup.
      ConstraintLayout root = (ConstraintLayout) rootView;

      View unifiedListItem;
      unifiedListItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.unified_listitem);
      if (unifiedListItem == null) {
        id = R.id.unified_listitem;
        break missingId;
      }
      UnifiedListBinding unifiedListItem1 = UnifiedListBinding.bind(unifiedListItem);

      // root fills both the root parameter and the layout parameter the constructor does not
      // store.
      return new UnifiedListItemBinding(root, root, unifiedListItem1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
