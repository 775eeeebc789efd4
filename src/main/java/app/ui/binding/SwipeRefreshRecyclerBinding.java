/*
 * Binds a layout with a SwipeRefreshLayout, a RecyclerView and two ComposeViews, one of them named
 * as an overlay, under a ConstraintLayout root that is also exposed as the root field. inflate
 * creates the view tree and hands it to bind. bind looks up the four children in order and fails
 * on the first one missing. The resulting binding holds the View-based widgets and the Compose
 * hosts from one inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class SwipeRefreshRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ComposeView overlayComposeView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The same object as rootView, kept as a public field so callers can reach it without getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private SwipeRefreshRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ComposeView overlayComposeView,
      @NonNull RecyclerView recycler, @NonNull ConstraintLayout root,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.overlayComposeView = overlayComposeView;
    this.recycler = recycler;
    this.root = root;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only when asked, so a true flag requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.swipe_refresh_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRefreshRecyclerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.overlay_compose_view;
      ComposeView overlayComposeView = ViewBindings.findChildViewById(rootView, id);
      if (overlayComposeView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast here, between the recycler and swipe container lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException before swipe_container is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new SwipeRefreshRecyclerBinding((ConstraintLayout) rootView, composeView,
          overlayComposeView, recycler, root, swipeContainer);
    }
    // id holds whichever of compose_view, overlay_compose_view, recycler or swipe_container was
    // tried last, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
