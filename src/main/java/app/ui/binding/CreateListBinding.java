/*
 * Gives typed access to the children of the activity_create_list layout: an add button, a checked
 * text view and a text input, all under a LinearLayout root. inflate creates the tree without
 * attaching it and passes the root to bind. bind finds the three children by id and throws, naming
 * the first absent id, if any lookup returns null. The root has to be a LinearLayout, because bind
 * casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pridetix.geocaching.intro.R;

public final class CreateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAdd;

  @NonNull
  public final AppCompatCheckedTextView checkboxSaveOffline;

  @NonNull
  public final TextInputEditText editName;

  private CreateListBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonAdd,
      @NonNull AppCompatCheckedTextView checkboxSaveOffline, @NonNull TextInputEditText editName) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.checkboxSaveOffline = checkboxSaveOffline;
    this.editName = editName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent yet, such as an activity setting its content view. It passes null
   * and false, so the parent.addView branch is never reached.
   */
  @NonNull
  public static CreateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout root that bind expects
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_create_list, parent, false);
    // The parent is used directly in this branch, so it must not be null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateListBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked in the order button_add, checkbox_save_offline, edit_name. The exception reports
      // the first of these that is missing.
      id = R.id.button_add;
      MaterialButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.checkbox_save_offline;
      // The generic lookup is cast to the declared type on assignment. A view with this id but of
      // another class throws ClassCastException here rather than taking the missing-view path.
      AppCompatCheckedTextView checkboxSaveOffline = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSaveOffline == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so each field of the new binding is
      // non-null.
      return new CreateListBinding((LinearLayout) rootView, buttonAdd, checkboxSaveOffline,
          editName);
    }
    // For example, if edit_name is missing, the first two lookups pass and the break leaves id at
    // R.id.edit_name. The message then ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
