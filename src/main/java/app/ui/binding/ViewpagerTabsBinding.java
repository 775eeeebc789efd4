/*
 * Binds a tabbed pager screen: a compass view, a ViewPager and a TabLayout under a LinearLayout
 * root. inflate creates the viewpager_tabs layout and can add it to a parent. bind finds compass,
 * pager and tabs in that order, then either returns a binding that never changes or throws with
 * the name of the first missing id.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.GrandpaCompassView;

public final class ViewpagerTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final GrandpaCompassView compass;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private ViewpagerTabsBinding(@NonNull LinearLayout root, @NonNull GrandpaCompassView compass,
      @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.root = root;
    this.compass = compass;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root.
   */
  @NonNull
  public static ViewpagerTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.viewpager_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerTabsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.compass;
      // GrandpaCompassView is a custom view. The id must be on that class or a subclass, or the
      // typed assignment throws a ClassCastException.
      GrandpaCompassView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and the arguments follow the field order.
      return new ViewpagerTabsBinding((LinearLayout) rootView, compass, pager, tabs);
    }
    // With both pager and tabs missing, the message names pager, which is checked before tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
