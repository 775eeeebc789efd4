/*
 * Binds an existing FrameLayout tree containing a name text and two buttons. There is no inflate
 * method, so callers must already have the inflated view and pass it to bind. bind checks the
 * three children in a fixed sequence and throws naming the first missing id. Otherwise it returns
 * a holder with final fields and the original root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class NameDialogBinding implements ViewBinding {
  /**
   * bind casts the supplied root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialButton tbCancel;

  @NonNull
  public final MaterialButton tbDipDrop;

  /**
   * Private; bind is the only way to obtain an instance, and it supplies non-null views.
   */
  private NameDialogBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView name,
      @NonNull MaterialButton tbCancel, @NonNull MaterialButton tbDipDrop) {
    this.rootView = rootView;
    this.name = name;
    this.tbCancel = tbCancel;
    this.tbDipDrop = tbDipDrop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // A break from any lookup skips the return and falls through to the error code below.
    missingId: {
      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tb_cancel;
      // The two button lookups share the type MaterialButton, so only the ids distinguish them.
      MaterialButton tbCancel = ViewBindings.findChildViewById(rootView, id);
      if (tbCancel == null) {
        break missingId;
      }

      id = R.id.tb_dip_drop;
      MaterialButton tbDipDrop = ViewBindings.findChildViewById(rootView, id);
      if (tbDipDrop == null) {
        break missingId;
      }

      // tbCancel and tbDipDrop have the same type, so their positions here must match the
      // constructor's parameters to avoid binding them the wrong way round.
      return new NameDialogBinding((FrameLayout) rootView, name, tbCancel, tbDipDrop);
    }
    // id still names the lookup that failed. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
