/*
 * Binds the cache-details screen: a toolbar, a swipe-to-refresh container, a RecyclerView and a
 * ComposeView, all under a ConstraintLayout root. bind resolves four children by id and reuses the
 * root itself as contentLayout, so that field needs no lookup. Both inflate overloads inflate the
 * layout detached, optionally attach it, then bind it, and a missing id ends in an exception
 * naming it.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.pridetix.geocaching.intro.R;

public final class CacheDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Same object as the root view. bind assigns it from the root instead of looking up an id, so it
   * can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final MaterialToolbar toolbarMain;

  private CacheDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull RecyclerView recycler,
      @NonNull ConstraintLayout contentLayout, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull MaterialToolbar toolbarMain) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.recycler = recycler;
    this.contentLayout = contentLayout;
    this.swipeContainer = swipeContainer;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CacheDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, only supplies layout params here. Attaching follows separately.
    View root = inflater.inflate(R.layout.cache_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheDetailsActivityBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // The label marks where a failed lookup exits to. The shared code after the block reports the
    // id that was last assigned.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // No id check or id update: the cast gives the root under a second name. If the root is not
      // a ConstraintLayout, this line throws ClassCastException before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      MaterialToolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same object, so the getRoot result and the
      // contentLayout field always match.
      return new CacheDetailsActivityBinding((ConstraintLayout) rootView, composeView, recycler,
          contentLayout, swipeContainer, toolbarMain);
    }
    // Reached only when one of the four id lookups broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
