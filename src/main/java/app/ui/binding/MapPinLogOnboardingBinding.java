/*
 * Binds the dialog_fragment_map_pin_log_onboarding layout: a ConstraintLayout root with one child
 * found by dialog_view. That child is bound in turn through FtueDialogBinding.bind, so this class
 * exposes the nested binding rather than individual views. inflate creates the tree unattached and
 * calls bind, which throws naming dialog_view if that child is missing.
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

import com.pridetix.geocaching.intro.R;

public final class MapPinLogOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view. Its own fields give access to the dialog's inner children, and
   * its views live inside this root.
   */
  @NonNull
  public final FtueDialogBinding dialogView;

  private MapPinLogOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FtueDialogBinding dialogView) {
    this.rootView = rootView;
    this.dialogView = dialogView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPinLogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the ConstraintLayout root that bind
    // casts. When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_fragment_map_pin_log_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPinLogOnboardingBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.dialog_view;
      // Looked up as a plain View, because its typed children are resolved by FtueDialogBinding
      // rather than here.
      View dialogView = ViewBindings.findChildViewById(rootView, id);
      if (dialogView == null) {
        break missingId;
      }
      // Runs only after dialog_view has been found. An exception thrown inside
      // FtueDialogBinding.bind propagates from that call and does not pass through the missing-id
      // path below.
      FtueDialogBinding binding_dialogView = FtueDialogBinding.bind(dialogView);

      // The cast requires a ConstraintLayout root. Otherwise ClassCastException is thrown even
      // though the nested binding was built.
      return new MapPinLogOnboardingBinding((ConstraintLayout) rootView, binding_dialogView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
