/*
 * Wraps a layout whose only bound view is its LinearLayout root. inflate inflates without
 * attaching and adds the root to parent when asked, and bind just checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class CacheBreakoutSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CacheBreakoutSectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheBreakoutSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_cache_breakout_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheBreakoutSectionBinding bind(@NonNull View rootView) {
    // No child lookups happen here. A null root is therefore the only failure, apart from a root
    // that is not a LinearLayout, which the cast below rejects.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CacheBreakoutSectionBinding((LinearLayout) rootView);
  }
}
