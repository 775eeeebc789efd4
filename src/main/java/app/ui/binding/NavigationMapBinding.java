/*
 * Exposes the views of the navigation map screen: two ComposeViews, a FragmentContainerView, a
 * MapLibre MapView, a MaterialToolbar, and the root ConstraintLayout, which is stored a second
 * time as mapTouchInterceptor. The inflate overloads create the layout and pass its root to bind.
 * bind looks each child up by id in field order and throws NullPointerException naming the first
 * absent one. Otherwise it returns a holder whose fields never change. The @NonNull marks follow
 * from that, since each field is set only after its null check passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.pridetix.geocaching.intro.R;

import org.maplibre.android.maps.MapView;

public final class NavigationMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ComposeView composeViewOverlay;

  @NonNull
  public final FragmentContainerView fragmentMap;

  /**
   * Same object as rootView; bind takes the root for it instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout mapTouchInterceptor;

  /**
   * The org.maplibre MapView, not the Google Maps class of the same simple name.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialToolbar toolbarMain;

  private NavigationMapBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView,
      @NonNull ComposeView composeViewOverlay, @NonNull FragmentContainerView fragmentMap,
      @NonNull ConstraintLayout mapTouchInterceptor, @NonNull MapView mapView,
      @NonNull MaterialToolbar toolbarMain) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.composeViewOverlay = composeViewOverlay;
    this.fragmentMap = fragmentMap;
    this.mapTouchInterceptor = mapTouchInterceptor;
    this.mapView = mapView;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here so the addView below controls attaching; passing true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.activity_navigation_map2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMapBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // Order matters only for errors: with both compose views gone, the message names
      // compose_view.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.compose_view_overlay;
      ComposeView composeViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeViewOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_map;
      FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      // No null check is needed; this line can only fail by ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout mapTouchInterceptor = (ConstraintLayout) rootView;

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      MaterialToolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      return new NavigationMapBinding((ConstraintLayout) rootView, composeView, composeViewOverlay,
          fragmentMap, mapTouchInterceptor, mapView, toolbarMain);
    }
    // The resource name, not the raw int, goes into the message so the missing view can be found
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
