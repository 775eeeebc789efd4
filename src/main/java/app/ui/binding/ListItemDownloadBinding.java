/*
 * Binds a list row layout that nests another binding: the list_item child is wrapped by
 * UnifiedListItemBinding2.bind. Beside it sit a ListDownloadButton, an overflow ImageView and the
 * root ConstraintLayout, also stored as listItemLayout. inflate creates the row and calls bind,
 * which checks children in order and throws naming the first missing one. Any exception from the
 * nested bind passes up unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;
import com.pridetix.geocaching.intro.views.ListDownloadButton;

public final class ListItemDownloadBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; reach the included views through its own fields.
   */
  public final UnifiedListItemBinding2 listItem;

  public final ConstraintLayout listItemLayout;

  public final ListDownloadButton unifiedListActionDownload;

  public final ImageView unifiedListActionOverflow;

  private ListItemDownloadBinding(ConstraintLayout rootView, UnifiedListItemBinding2 listItem,
      ConstraintLayout listItemLayout, ListDownloadButton unifiedListActionDownload,
      ImageView unifiedListActionOverflow) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.listItemLayout = listItemLayout;
    this.unifiedListActionDownload = unifiedListActionDownload;
    this.unifiedListActionOverflow = unifiedListActionOverflow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemDownloadBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // The imported R is the material library's, so list_item's id comes from there, while the
      // two ids below are the app's.
      id = R.id.list_item;
      View listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }
      // Runs only once list_item exists; if this nested bind throws, the download and overflow
      // children are never checked.
      UnifiedListItemBinding2 binding_listItem = UnifiedListItemBinding2.bind(listItem);

      // The root is reused as listItemLayout; the cast fails with ClassCastException for any other
      // root type.
      ConstraintLayout listItemLayout = (ConstraintLayout) rootView;

      id = com.pridetix.geocaching.intro.R.id.unified_list_action_download;
      ListDownloadButton unifiedListActionDownload = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListActionDownload == null) {
        break missingId;
      }

      id = com.pridetix.geocaching.intro.R.id.unified_list_action_overflow;
      ImageView unifiedListActionOverflow = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListActionOverflow == null) {
        break missingId;
      }

      return new ListItemDownloadBinding((ConstraintLayout) rootView, binding_listItem,
          listItemLayout, unifiedListActionDownload, unifiedListActionOverflow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params only. With attachToParent true the root is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(
        com.pridetix.geocaching.intro.R.layout.list_item_with_download_overflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
