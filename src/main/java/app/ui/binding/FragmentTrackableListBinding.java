/*
 * Binds the trackable-list fragment layout under a LinearLayout root. It holds a RecyclerView
 * inside a SwipeRefreshLayout, an initial-loading view, an empty-or-error view, an onboarding
 * container, a close image and a message text. inflate creates the fragment_trackable_list layout.
 * bind looks up seven ids in a fixed order, returns a binding that never changes when all are
 * present, and otherwise throws with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class FragmentTrackableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final LinearLayout onboarding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Kept separate from recyclerView, so refresh state and list contents are driven through two
   * different fields.
   */
  @NonNull
  public final SwipeRefreshLayout trackableSwipeContainer;

  /**
   * ImageTextCtaView is a custom view. The layout must use that class, or a subclass, for this id.
   */
  @NonNull
  public final ImageTextCtaView trackablesImageTextCtaViewEmptyError;

  @NonNull
  public final InitialLoadingView trackablesInitialLoadingView;

  private FragmentTrackableListBinding(@NonNull LinearLayout root, @NonNull ImageView close,
      @NonNull MaterialTextView message, @NonNull LinearLayout onboarding,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout trackableSwipeContainer,
      @NonNull ImageTextCtaView trackablesImageTextCtaViewEmptyError,
      @NonNull InitialLoadingView trackablesInitialLoadingView) {
    this.root = root;
    this.close = close;
    this.message = message;
    this.onboarding = onboarding;
    this.recyclerView = recyclerView;
    this.trackableSwipeContainer = trackableSwipeContainer;
    this.trackablesImageTextCtaViewEmptyError = trackablesImageTextCtaViewEmptyError;
    this.trackablesInitialLoadingView = trackablesInitialLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With attachToParent false, the root is left unattached even when a parent is given; the parent
   * only supplies layout parameters. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static FragmentTrackableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root, which bind casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_trackable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackableListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This id comes from the Material Components library's R class rather than the app's, so the
      // lookup matches the view declared with that library's message id.
      id = com.google.android.material.R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.onboarding;
      LinearLayout onboarding = ViewBindings.findChildViewById(rootView, id);
      if (onboarding == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.trackable_swipe_container;
      SwipeRefreshLayout trackableSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackableSwipeContainer == null) {
        break missingId;
      }

      id = R.id.trackables_image_text_cta_view_empty_error;
      ImageTextCtaView trackablesImageTextCtaViewEmptyError = ViewBindings.findChildViewById(rootView, id);
      if (trackablesImageTextCtaViewEmptyError == null) {
        break missingId;
      }

      id = R.id.trackables_initial_loading_view;
      InitialLoadingView trackablesInitialLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (trackablesInitialLoadingView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The arguments follow the field order, and
      // the root must be a LinearLayout for the cast to work.
      return new FragmentTrackableListBinding((LinearLayout) rootView, close, message, onboarding,
          recyclerView, trackableSwipeContainer, trackablesImageTextCtaViewEmptyError,
          trackablesInitialLoadingView);
    }
    // If close and recycler_view were both missing, this would name close, the first id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
