/*
 * Binds the trackable_list_item layout: a ConstraintLayout root, an action button and an included
 * unified list item. The included item is wrapped by UnifiedListItemBinding2.bind rather than
 * exposed as separate views. inflate creates the tree unattached and passes it to bind. bind takes
 * listItemRoot from the root itself, resolves the two children by id, and throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

public final class TrackableListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root. bind casts rootView instead of looking it up, so listItemRoot and
   * getRoot return one view.
   */
  @NonNull
  public final ConstraintLayout listItemRoot;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * A nested binding for the included item. Its own fields give access to that item's children.
   */
  @NonNull
  public final UnifiedListItemBinding2 unifiedListItem;

  private TrackableListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listItemRoot, @NonNull MaterialButton actionButton,
      @NonNull UnifiedListItemBinding2 unifiedListItem) {
    this.rootView = rootView;
    this.listItemRoot = listItemRoot;
    this.actionButton = actionButton;
    this.unifiedListItem = unifiedListItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout root rather than the
    // parent. When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.trackable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackableListItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The root itself is cast, with no lookup. This cast runs first, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any id is tried.
      ConstraintLayout listItemRoot = (ConstraintLayout) rootView;

      id = R.id.unified_list_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.unified_listitem;
      // Looked up as a plain View, because its children are resolved by UnifiedListItemBinding2
      // rather than here.
      View unifiedListitem = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListitem == null) {
        break missingId;
      }
      // Runs only after unified_listitem has been found. An exception thrown inside that bind call
      // propagates directly and skips the missing-id path below.
      UnifiedListItemBinding2 binding_unifiedListItem = UnifiedListItemBinding2.bind(unifiedListitem);

      return new TrackableListItemBinding((ConstraintLayout) rootView, listItemRoot, actionButton,
          binding_unifiedListItem);
    }
    // For example, if unified_list_action_button is missing, the break happens on the first
    // lookup, and the message names that id even if unified_listitem is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
