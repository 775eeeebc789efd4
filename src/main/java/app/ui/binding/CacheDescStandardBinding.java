/*
 * Binds a ScrollView layout that wraps one MaterialTextView, exposed as description. inflate hands
 * the new tree to bind, which finds the text view by its id or throws an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CacheDescStandardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView description;

  private CacheDescStandardBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheDescStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached. The addView below is the only place it joins parent,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cache_desc_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheDescStandardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.textview_geocache_description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast to ScrollView throws a ClassCastException if the root is some other type.
      return new CacheDescStandardBinding((ScrollView) rootView, description);
    }
    // Reached only when the text view is absent, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
