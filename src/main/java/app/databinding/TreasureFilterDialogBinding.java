/*
 * View binding for the fragment_digital_treasure_filter_dialog layout. bind requires a close
 * ImageView, a title text, an OK button, a RecyclerView and a plain view with ID view. It keeps
 * the close image, the OK button and the RecyclerView as fields. The title and the plain view are
 * checked and then dropped.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class TreasureFilterDialogBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * An ImageView rather than a button class, so click handling is attached to it as to any view.
   */
  public final ImageView closeButton;

  public final MaterialButton okButton;

  public final RecyclerView recyclerView;

  private TreasureFilterDialogBinding(ConstraintLayout rootView,
      ImageView closeButton, MaterialTextView dialogTitle,
      MaterialButton okButton, RecyclerView recyclerView,
      View view) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.okButton = okButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TreasureFilterDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_digital_treasure_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TreasureFilterDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      MaterialTextView dialogTitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      View view;
      // Unlike the earlier lookups, this one assigns id only when the view is missing. The message
      // below still names the right ID.
      view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      // The root is cast last, after all five children are confirmed.
      return new TreasureFilterDialogBinding((ConstraintLayout) rootView, closeButton, dialogTitle,
          okButton, recyclerView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
