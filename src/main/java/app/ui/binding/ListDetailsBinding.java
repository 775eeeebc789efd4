/*
 * Binds a LinearLayout-rooted screen with a toolbar, a status text, a download header, a
 * ListDownloadButton and an included section bound through SwipeRefreshRecyclerBinding. inflate
 * hands the root to bind. bind looks up five ids in order, binds the included view as a nested
 * binding, and throws naming the first id it cannot find.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.ListDownloadButton;

public final class ListDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListDownloadButton downloadButton;

  @NonNull
  public final LinearLayout downloadHeader;

  /**
   * A nested binding built from the view found under R.id.swipe_container, not that view itself.
   * Callers go through it to reach the included layout.
   */
  @NonNull
  public final SwipeRefreshRecyclerBinding swipeContainer;

  @NonNull
  public final MaterialTextView statusText;

  @NonNull
  public final MaterialToolbar toolbar;

  private ListDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListDownloadButton downloadButton, @NonNull LinearLayout downloadHeader,
      @NonNull SwipeRefreshRecyclerBinding swipeContainer, @NonNull MaterialTextView statusText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadHeader = downloadHeader;
    this.swipeContainer = swipeContainer;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_list_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.download_button;
      ListDownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.ll_download_header;
      LinearLayout downloadHeader = ViewBindings.findChildViewById(rootView, id);
      if (downloadHeader == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      // Typed as a plain View because it is only passed on to the nested bind call, not stored.
      View swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }
      // Runs before text_status and toolbar_main are checked. Anything
      // SwipeRefreshRecyclerBinding.bind throws propagates uncaught, ahead of those lookups, and
      // skips this method's own missing-id message.
      SwipeRefreshRecyclerBinding binding_swipeContainer = SwipeRefreshRecyclerBinding.bind(swipeContainer);

      id = R.id.text_status;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding, not the raw swipe_container view, goes into the constructor.
      return new ListDetailsBinding((LinearLayout) rootView, downloadButton, downloadHeader,
          binding_swipeContainer, statusText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
