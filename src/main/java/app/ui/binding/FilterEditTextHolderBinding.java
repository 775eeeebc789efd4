/*
 * Holds the views of one filter_edit_text_holder layout: a text input layout, its edit text and a
 * title, each fetched once by id and kept in final public fields. Callers can inflate, which
 * builds the tree detached, optionally adds it to the given parent and then binds it. They can
 * also call bind on a view tree they already have. bind checks the three ids in the order outlined
 * field, text entry, title, and stops at the first one absent, throwing NullPointerException with
 * that id's resource name.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class FilterEditTextHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout outlinedTextField;

  @NonNull
  public final TextInputEditText textEntry;

  @NonNull
  public final MaterialTextView title;

  private FilterEditTextHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout outlinedTextField, @NonNull TextInputEditText textEntry,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.outlinedTextField = outlinedTextField;
    this.textEntry = textEntry;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterEditTextHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because the branch below does the adding, so the parent only informs
    // layout params here. When attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.filter_edit_text_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterEditTextHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.outlinedTextField;
      TextInputLayout outlinedTextField = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTextField == null) {
        break missingId;
      }

      id = R.id.text_entry;
      TextInputEditText textEntry = ViewBindings.findChildViewById(rootView, id);
      if (textEntry == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed. A root of any
      // other type throws ClassCastException at this point.
      return new FilterEditTextHolderBinding((ConstraintLayout) rootView, outlinedTextField,
          textEntry, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
