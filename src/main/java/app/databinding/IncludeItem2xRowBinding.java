/*
 * View binding for the include_item_2x_row layout. bind requires six child views: carat, centre
 * guideline, end divider, footnote, icon and title. The carat and guideline are only checked. The
 * other four become public fields, along with the root, which is stored both as rootView and as
 * itemLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class IncludeItem2xRowBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final View endDivider;

  public final MaterialTextView footnote;

  public final ImageView icon;

  public final ConstraintLayout itemLayout;

  public final MaterialTextView titleText;

  private IncludeItem2xRowBinding(ConstraintLayout rootView, ImageView carat,
      Guideline centerAnchor, View endDivider,
      MaterialTextView footnote, ImageView icon,
      ConstraintLayout itemLayout, MaterialTextView titleText) {
    this.rootView = rootView;
    this.endDivider = endDivider;
    this.footnote = footnote;
    this.icon = icon;
    this.itemLayout = itemLayout;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IncludeItem2xRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_item_2x_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludeItem2xRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.carat;
      ImageView carat = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (carat == null) {
        break missingId;
      }

      id = R.id.center_anchor;
      Guideline centerAnchor = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      id = R.id.end_divider;
      // endDivider is kept as a plain View with no cast, so any view type with this ID is
      // accepted.
      View endDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (endDivider == null) {
        break missingId;
      }

      id = R.id.footnote;
      MaterialTextView footnote = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footnote == null) {
        break missingId;
      }

      // icon and titleText use the firebase library's icon and text IDs, not this app's own.
      id = com.google.firebase.R.id.icon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // itemLayout is the root itself, so itemLayout and getRoot() return the same object.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = com.google.firebase.R.id.text;
      MaterialTextView titleText = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // itemLayout fills both the root parameter and the item layout parameter.
      return new IncludeItem2xRowBinding(itemLayout, carat, centerAnchor,
          endDivider, footnote, icon, itemLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
