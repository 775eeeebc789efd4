/*
 * Binds a LinearLayout layout with three plain View children found by id: a bottom divider, a
 * section spacer and a top divider. inflate hands the tree to bind, which checks them in that
 * order and throws an exception naming the first one absent. The children are typed only as View,
 * so any view class under those ids is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridetix.geocaching.intro.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionSpacerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View sectionSpacer;

  @NonNull
  public final View topDivider;

  private SectionSpacerBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull View sectionSpacer, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.sectionSpacer = sectionSpacer;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and added by hand only when attachToParent is true, so a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_view_section_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionSpacerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If bottom_divider is absent, the other two are
      // not looked up at all.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.section_spacer;
      View sectionSpacer = ViewBindings.findChildViewById(rootView, id);
      if (sectionSpacer == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The LinearLayout cast is made only after all three children are found, so a missing child
      // is reported before a wrong root type.
      return new SectionSpacerBinding((LinearLayout) rootView, bottomDivider, sectionSpacer,
          topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
