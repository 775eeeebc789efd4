/*
 * Binds a header layout with three text views (title, selection and instructions) under a
 * ConstraintLayout root, and keeps each as a final field. inflate creates the layout without
 * attaching it unless asked and then defers to bind. bind casts the root first, then resolves the
 * children in a fixed order. It stops at the first one absent and raises an error naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class FilterMenuHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout layout;

  public final MaterialTextView instructions;

  public final MaterialTextView selection;

  public final MaterialTextView title;

  private FilterMenuHeaderBinding(ConstraintLayout rootView,
      ConstraintLayout layout, MaterialTextView instructions,
      MaterialTextView selection, MaterialTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.instructions = instructions;
    this.selection = selection;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FilterMenuHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve; attachment is left to addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterMenuHeaderBinding bind(View rootView) {
    // The root view doubles as the layout field.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before any missing id can be reported.
    int id;
    missingId: {
      id = R.id.instructions;
      MaterialTextView instructions = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.selection;
      MaterialTextView selection = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and layout are one object, so getRoot() and the layout field return the same
      // instance; the repeated cast cannot fail once the earlier one passed.
      return new FilterMenuHeaderBinding((ConstraintLayout) rootView, layout, instructions,
          selection, title);
    }
    // With instructions found and selection absent, id is R.id.selection here and the message
    // names that entry; title is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
