/*
 * Binds the modal bottom-sheet title header: a title text between two Space views, under a
 * ConstraintLayout root. inflate creates the modal_bottom_sheet_title_header layout. bind looks up
 * bottom_space, title and top_space in that order, then either throws with the name of the first
 * missing id or returns a binding of all three that never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class ModalBottomSheetTitleHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Space views draw nothing. Keeping them as fields still lets code resize or hide the gaps above
   * and below the title.
   */
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  private ModalBottomSheetTitleHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull Space bottomSpace, @NonNull TextView title, @NonNull Space topSpace) {
    this.root = root;
    this.bottomSpace = bottomSpace;
    this.title = title;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ModalBottomSheetTitleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the header's own root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_title_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetTitleHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Both Space lookups and the title lookup succeeded. The root is cast to ConstraintLayout,
      // which the layout's top element must be.
      return new ModalBottomSheetTitleHeaderBinding((ConstraintLayout) rootView, bottomSpace,
          title, topSpace);
    }
    // If bottom_space and title are both missing, the error names bottom_space, the first id
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
