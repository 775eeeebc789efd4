/*
 * Wraps the error dialog layout's root ConstraintLayout and its one message TextView, so callers
 * reach them as fields instead of looking them up. Either inflate overload passes its new root
 * view to bind, which finds the child, casts the root and builds a holder whose fields never
 * change, or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

public final class ErrorDialogBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to ConstraintLayout; a root of any other type makes bind
   * throw ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final TextView message;

  private ErrorDialogBinding(ConstraintLayout rootView, TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ErrorDialogBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  public static ErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params. Attaching happens
    // below only when asked, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(com.pridetix.geocaching.intro.R.layout.error_dialog_view,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ErrorDialogBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // The R imported here is the material library's class, so this id comes from that library's
      // id set.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ErrorDialogBinding((ConstraintLayout) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
