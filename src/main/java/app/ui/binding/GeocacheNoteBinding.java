/*
 * Binds a ScrollView-rooted layout containing a TextInputEditText. Both inflate overloads end in
 * bind, which requires the input's id. bind then reuses the root itself as the scrollView field,
 * so getRoot and scrollView return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pridetix.geocaching.intro.R;

public final class GeocacheNoteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText editInput;

  @NonNull
  public final ScrollView scrollView;

  private GeocacheNoteBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText editInput, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.editInput = editInput;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeocacheNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeocacheNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_geocache_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeocacheNoteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.edit_input;
      TextInputEditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      // No lookup is done for scrollView: it is the root cast to ScrollView, so it can never be
      // missing. A root that is not a ScrollView fails here with ClassCastException before the
      // constructor runs.
      ScrollView scrollView = (ScrollView) rootView;

      return new GeocacheNoteBinding((ScrollView) rootView, editInput, scrollView);
    }
    // Reached only when edit_input is absent, since it is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
