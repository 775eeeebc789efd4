/*
 * Holds typed references to a dialog layout's root and the seven child views it looks up: two text
 * views, two buttons, a spinner and two plain views. Callers get an instance from inflate, which
 * builds the tree and passes it to bind, or call bind directly on an already inflated view. bind
 * checks the children in a fixed order and throws on the first one absent. The layout field and
 * getRoot both return the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class StatesLoggerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialTextView body;

  /**
   * Typed as plain View, like dialogOuterFrame, so the layout may declare any view class for this
   * id without breaking the lookup.
   */
  @NonNull
  public final View dialogBody;

  @NonNull
  public final View dialogOuterFrame;

  @NonNull
  public final MaterialButton findNewCodesButton;

  @NonNull
  public final MaterialTextView header;

  @NonNull
  public final MaterialButton logCachesButton;

  /**
   * Not a child: bind fills it with the root view cast to ConstraintLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Spinner spinner;

  private StatesLoggerDialogBinding(@NonNull ConstraintLayout root, @NonNull MaterialTextView body,
      @NonNull View dialogBody, @NonNull View dialogOuterFrame,
      @NonNull MaterialButton findNewCodesButton, @NonNull MaterialTextView header,
      @NonNull MaterialButton logCachesButton, @NonNull ConstraintLayout layout,
      @NonNull Spinner spinner) {
    this.root = root;
    this.body = body;
    this.dialogBody = dialogBody;
    this.dialogOuterFrame = dialogOuterFrame;
    this.findNewCodesButton = findNewCodesButton;
    this.header = header;
    this.logCachesButton = logCachesButton;
    this.layout = layout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatesLoggerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than the inflater, so the view returned is always
    // the dialog root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.states_logger_debug_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatesLoggerDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Lookups run in the order body, dialog body, outer frame, find button, header, log button,
    // spinner; if both header and spinner are missing, only the header id appears in the message.
    missingId: {
      id = R.id.body;
      MaterialTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      View dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_outer_frame;
      View dialogOuterFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogOuterFrame == null) {
        break missingId;
      }

      id = R.id.find_new_codes_button;
      MaterialButton findNewCodesButton = ViewBindings.findChildViewById(rootView, id);
      if (findNewCodesButton == null) {
        break missingId;
      }

      id = R.id.header;
      MaterialTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.log_caches_button;
      MaterialButton logCachesButton = ViewBindings.findChildViewById(rootView, id);
      if (logCachesButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no id check applies, but the cast fails with
      // ClassCastException if the root is another layout type.
      ConstraintLayout layout_ = (ConstraintLayout) rootView;

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new StatesLoggerDialogBinding((ConstraintLayout) rootView, body, dialogBody,
          dialogOuterFrame, findNewCodesButton, header, logCachesButton, layout_, spinner);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
