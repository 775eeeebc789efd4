/*
 * Binds the message center layout: a list inside a swipe-refresh container, an empty-state scroll
 * view, a network-error text banner, a Compose banner and a RelativeLayout. inflate creates it
 * unattached and optionally adds it to parent. bind then looks up all six children in order and
 * builds the binding only if every one exists under the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class MessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView bannerComposeView;

  @NonNull
  public final MaterialTextView bannerNetworkError;

  @NonNull
  public final ScrollView emptyView;

  /**
   * Bound from the platform id android.R.id.list rather than an app id, so the layout must give
   * its ListView that framework id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout messageCenterView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private MessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView bannerComposeView, @NonNull MaterialTextView bannerNetworkError,
      @NonNull ScrollView emptyView, @NonNull ListView list,
      @NonNull RelativeLayout messageCenterView, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.bannerComposeView = bannerComposeView;
    this.bannerNetworkError = bannerNetworkError;
    this.emptyView = emptyView;
    this.list = list;
    this.messageCenterView = messageCenterView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for parent; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first missing view. For example, if empty_view is absent, then list,
    // message_center_view and swipe_container are never searched.
    missingId: {
      id = R.id.banner_compose_view;
      ComposeView bannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bannerComposeView == null) {
        break missingId;
      }

      id = R.id.banner_network_error;
      MaterialTextView bannerNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (bannerNetworkError == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ScrollView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // getResourceName on this framework id names the android package, so a failure here reads as
      // a missing android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.message_center_view;
      RelativeLayout messageCenterView = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // All six children are found before the root is cast to ConstraintLayout.
      return new MessageCenterBinding((ConstraintLayout) rootView, bannerComposeView,
          bannerNetworkError, emptyView, list, messageCenterView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
