/*
 * Gives typed access to the views of a search screen: toolbar, search field, result list,
 * empty-state and error areas, progress bar and an upgrade button. The inflate overloads create
 * the tree and pass its root to bind. bind resolves eleven children by id in a fixed sequence and
 * stops at the first one that is missing. A successful bind yields an immutable holder whose
 * getRoot returns the LinearLayout it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.CustomSearchView;

public final class ActivityBaseSearchBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so this layout's top-level element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonUpgrade;

  @NonNull
  public final LinearLayout currentLocation;

  @NonNull
  public final CustomSearchView customSearchView;

  @NonNull
  public final FrameLayout frameEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llRecycler;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialTextView textError;

  @NonNull
  public final MaterialTextView textRecentFooter;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after every reference has been checked for null.
   */
  private ActivityBaseSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonUpgrade, @NonNull LinearLayout currentLocation,
      @NonNull CustomSearchView customSearchView, @NonNull FrameLayout frameEmpty,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llRecycler,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull MaterialTextView textError, @NonNull MaterialTextView textRecentFooter,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonUpgrade = buttonUpgrade;
    this.currentLocation = currentLocation;
    this.customSearchView = customSearchView;
    this.frameEmpty = frameEmpty;
    this.llEmpty = llEmpty;
    this.llRecycler = llRecycler;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.textError = textError;
    this.textRecentFooter = textRecentFooter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment. The root is created without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the parent is used only to build layout params.
    // Attachment happens in the next step if requested.
    View root = inflater.inflate(R.layout.activity_base_search, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSearchBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // Any failed lookup breaks to the error code after the block. The return inside is reached
    // only when all eleven lookups succeed.
    missingId: {
      // Each lookup first records its id so that the error path can report exactly which view was
      // absent.
      id = R.id.button_upgrade;
      MaterialButton buttonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpgrade == null) {
        break missingId;
      }

      id = R.id.current_location;
      LinearLayout currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.custom_search_view;
      CustomSearchView customSearchView = ViewBindings.findChildViewById(rootView, id);
      if (customSearchView == null) {
        break missingId;
      }

      id = R.id.frame_empty;
      FrameLayout frameEmpty = ViewBindings.findChildViewById(rootView, id);
      if (frameEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_recycler;
      LinearLayout llRecycler = ViewBindings.findChildViewById(rootView, id);
      if (llRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_error;
      MaterialTextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_recent_footer;
      MaterialTextView textRecentFooter = ViewBindings.findChildViewById(rootView, id);
      if (textRecentFooter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments must keep the constructor's parameter order. The two MaterialTextView and three
      // LinearLayout children could be swapped without a compile error.
      return new ActivityBaseSearchBinding((LinearLayout) rootView, buttonUpgrade, currentLocation,
          customSearchView, frameEmpty, llEmpty, llRecycler, progressBar, recycler, textError,
          textRecentFooter, toolbar);
    }
    // id still holds the resource that failed. It is converted to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
