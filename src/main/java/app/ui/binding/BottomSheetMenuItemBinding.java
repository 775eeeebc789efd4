/*
 * Wraps one inflated bottom sheet menu item layout and keeps its text view and icon as final
 * fields. Callers either use inflate, which builds the layout and hands its root to bind, or pass
 * an already inflated root straight to bind. Both children are looked up once during bind, so
 * later reads of the fields need no view searches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class BottomSheetMenuItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialTextView itemName;

  public final ImageView menuIcon;

  private BottomSheetMenuItemBinding(ConstraintLayout rootView,
      MaterialTextView itemName, ImageView menuIcon) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.menuIcon = menuIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetMenuItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the root can take layout params from parent without being
    // attached; attaching happens only through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetMenuItemBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.itemName;
      MaterialTextView itemName = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new BottomSheetMenuItemBinding((ConstraintLayout) rootView, itemName, menuIcon);
    }
    // id still holds the lookup that failed: with itemName found but menu_icon absent, the message
    // names the menu_icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
