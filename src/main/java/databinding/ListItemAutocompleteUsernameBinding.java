/*
 * Gives a two-view row, an ImageView and a TextView under a LinearLayout root, as typed fields so
 * callers need no id lookups. inflate always inflates the row detached, adds it to the parent
 * itself only when asked, and then hands the row to bind. bind resolves the children by id one
 * after another and throws NullPointerException naming the first id it cannot find, so a layout
 * and binding that disagree fail at bind time rather than on first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * Binding for list_item_autocomplete_username (a recipient suggestion of CreateNewMessageActivity):
 * the avatar and the username.
 */
public final class ListItemAutocompleteUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView text;

  private ListItemAutocompleteUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon1, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAutocompleteUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row itself rather than the parent, which is the root
    // that bind needs.
    View root = inflater.inflate(R.layout.list_item_autocomplete_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAutocompleteUsernameBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup fails the message below names that
    // view.
    int id = R.id.icon1;
    ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
    if (icon1 != null) {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text != null) {
        // The cast holds only while the layout's root element is a LinearLayout; any other root
        // type throws ClassCastException here.
        return new ListItemAutocompleteUsernameBinding((LinearLayout) rootView, icon1, text);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
