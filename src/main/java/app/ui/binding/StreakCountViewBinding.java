/*
 * Binds a small layout that has no root of its own. inflate adds the layout's views directly into
 * the given parent, and bind then treats that parent as the root. bind needs two text views, for
 * the number of days and the title, and throws naming the first missing one. Because the root is
 * the caller's container, getRoot returns that container, typed as a plain View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class StreakCountViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView streakNumberOfDays;

  @NonNull
  public final MaterialTextView streakTitle;

  private StreakCountViewBinding(@NonNull View rootView,
      @NonNull MaterialTextView streakNumberOfDays, @NonNull MaterialTextView streakTitle) {
    this.rootView = rootView;
    this.streakNumberOfDays = streakNumberOfDays;
    this.streakTitle = streakTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StreakCountViewBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // Either both lookups succeed and the method returns, or id names the one that failed.
    missingId: {
      id = R.id.streak_number_of_days;
      MaterialTextView streakNumberOfDays = ViewBindings.findChildViewById(rootView, id);
      if (streakNumberOfDays == null) {
        break missingId;
      }

      id = R.id.streak_title;
      MaterialTextView streakTitle = ViewBindings.findChildViewById(rootView, id);
      if (streakTitle == null) {
        break missingId;
      }

      // The root is stored exactly as given, with no type check, unlike bindings whose root must
      // be a specific layout class.
      return new StreakCountViewBinding(rootView, streakNumberOfDays, streakTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is required because the layout's views are inflated directly into it.
   */
  @NonNull
  public static StreakCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails at once with the message
    // "parent" rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The lookups in bind can
    // only find the children after this call.
    inflater.inflate(R.layout.streak_count_view, parent);
    // Binds the parent itself, so getRoot returns the caller's container. If the parent already
    // holds other views with these ids, the lookup may return one of those.
    return bind(parent);
  }
}
