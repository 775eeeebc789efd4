/*
 * Holds typed references to the views of the activity_geocache_logs layout: a TabLayout and a
 * NoSwipeViewPager under a ConstraintLayout root. Either inflate call builds the view tree and
 * then hands its root to bind. bind looks up both children by id and throws if one is absent, so a
 * returned binding has every field set. The class only finds and stores views and keeps no other
 * state.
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

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.statistics.NoSwipeViewPager;

public final class GeocacheLogsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout geocacheLogTabs;

  @NonNull
  public final NoSwipeViewPager geocacheLogsViewPager;

  /**
   * Private, so bind is the only way to create an instance, and it passes only lookups that
   * returned non-null.
   */
  private GeocacheLogsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout geocacheLogTabs, @NonNull NoSwipeViewPager geocacheLogsViewPager) {
    this.rootView = rootView;
    this.geocacheLogTabs = geocacheLogTabs;
    this.geocacheLogsViewPager = geocacheLogsViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeocacheLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params until
    // something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeocacheLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_geocache_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeocacheLogsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a forward jump: each break skips the return and lands on the throw,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.geocache_log_tabs;
      TabLayout geocacheLogTabs = ViewBindings.findChildViewById(rootView, id);
      if (geocacheLogTabs == null) {
        break missingId;
      }

      id = R.id.geocache_logs_view_pager;
      NoSwipeViewPager geocacheLogsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (geocacheLogsViewPager == null) {
        break missingId;
      }

      return new GeocacheLogsBinding((ConstraintLayout) rootView, geocacheLogTabs,
          geocacheLogsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
