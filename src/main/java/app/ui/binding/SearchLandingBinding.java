/*
 * Binds a fragment_search_landing layout, rooted at a TableLayout, to four CardView fields and to
 * the root again as table. inflate builds the detached tree, attaches it on request and hands it
 * to bind. bind finds button1 to button4 in order, then casts the root, and throws
 * NullPointerException naming the first card id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class SearchLandingBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final CardView button1;

  @NonNull
  public final CardView button2;

  @NonNull
  public final CardView button3;

  @NonNull
  public final CardView button4;

  /**
   * Same TableLayout object as rootView and the value of getRoot().
   */
  @NonNull
  public final TableLayout table;

  private SearchLandingBinding(@NonNull TableLayout rootView, @NonNull CardView button1,
      @NonNull CardView button2, @NonNull CardView button3, @NonNull CardView button4,
      @NonNull TableLayout table) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.table = table;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent even when attachToParent is false. When it is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_search_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLandingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.button1;
      // Every card must be a CardView; any other view type under this id fails the assignment with
      // ClassCastException.
      CardView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      CardView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      CardView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      CardView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      // The cast is placed after all card lookups. A missing card is therefore reported before any
      // ClassCastException from a root that is not a TableLayout.
      TableLayout table = (TableLayout) rootView;

      return new SearchLandingBinding((TableLayout) rootView, button1, button2, button3, button4,
          table);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
