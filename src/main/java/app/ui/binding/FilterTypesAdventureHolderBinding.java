/*
 * Binds a holder layout made of a select-all header, a filter body and three dividers under a
 * ConstraintLayout root. inflate creates the filter_types_adventure_holder layout and passes its
 * root to bind, which looks up five ids in order and throws naming the first one missing. The body
 * id marks a nested layout: its view is turned into a FilterBodyBinding, and that binding is
 * stored instead of the raw view.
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
import com.pridetix.geocaching.intro.geocachefilter.SelectAllHeader;

public final class FilterTypesAdventureHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FilterBodyBinding body;

  @NonNull
  public final ImageView bottomDivider;

  @NonNull
  public final SelectAllHeader header;

  @NonNull
  public final ImageView headerTopDivider;

  @NonNull
  public final ImageView topDivider;

  private FilterTypesAdventureHolderBinding(@NonNull ConstraintLayout root,
      @NonNull FilterBodyBinding body, @NonNull ImageView bottomDivider,
      @NonNull SelectAllHeader header, @NonNull ImageView headerTopDivider,
      @NonNull ImageView topDivider) {
    this.root = root;
    this.body = body;
    this.bottomDivider = bottomDivider;
    this.header = header;
    this.headerTopDivider = headerTopDivider;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Only the three-argument form exists, so callers always pass a parent and say whether to
   * attach. A null parent works only when attachToParent is false, because addView is called on
   * the parent.
   */
  @NonNull
  public static FilterTypesAdventureHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.filter_types_adventure_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTypesAdventureHolderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.body;
      View body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }
      FilterBodyBinding binding_body = FilterBodyBinding.bind(body);

      id = R.id.bottom_divider;
      ImageView bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.header;
      // SelectAllHeader is a custom view. The layout must give this id to that class or a
      // subclass, or the typed assignment throws a ClassCastException.
      SelectAllHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_top_divider;
      ImageView headerTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerTopDivider == null) {
        break missingId;
      }

      id = R.id.top_divider;
      ImageView topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new FilterTypesAdventureHolderBinding((ConstraintLayout) rootView, binding_body,
          bottomDivider, header, headerTopDivider, topDivider);
    }
    // For a layout missing both body and header, this reports body, since body is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
