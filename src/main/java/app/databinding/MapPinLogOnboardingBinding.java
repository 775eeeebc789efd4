/*
 * View binding for dialog_fragment_map_pin_log_onboarding, whose only required child is an
 * included layout with ID dialog_view. bind finds that child and binds it with FtueDialogBinding.
 * The nested binding is exposed as dialogView, so callers reach the dialog's own views through it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pridetix.geocaching.intro.R;

public final class MapPinLogOnboardingBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final FtueDialogBinding dialogView;

  private MapPinLogOnboardingBinding(ConstraintLayout rootView,
      FtueDialogBinding dialogView) {
    this.rootView = rootView;
    this.dialogView = dialogView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MapPinLogOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_map_pin_log_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MapPinLogOnboardingBinding bind(View rootView) {
    int id;
    missingId: {
      View dialogView;
      dialogView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.dialog_view);
      if (dialogView == null) {
        // id is set only on failure here, because the lookup above uses the constant directly.
        id = R.id.dialog_view;
        break missingId;
      }
      // The nested bind can throw its own missing-ID exception for views inside the included
      // layout.
      FtueDialogBinding dialogView1 = FtueDialogBinding.bind(dialogView);

      return new MapPinLogOnboardingBinding((ConstraintLayout) rootView, dialogView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
