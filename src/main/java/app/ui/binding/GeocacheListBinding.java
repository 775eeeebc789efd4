/*
 * Binds the fragment_geocache_list layout: a RecyclerView and a text view for a validation error
 * banner, under a LinearLayout root. inflate creates the tree without attaching it and calls bind.
 * bind resolves the two children and throws, naming the first missing id, if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class GeocacheListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only found and stored. The binding attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialTextView validationErrorBanner;

  private GeocacheListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler,
      @NonNull MaterialTextView validationErrorBanner) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.validationErrorBanner = validationErrorBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeocacheListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout root for bind rather
    // than the parent. When attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.fragment_geocache_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeocacheListBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // recycler is checked before validation_error_banner. If both are missing, the error names
      // recycler.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.validation_error_banner;
      MaterialTextView validationErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (validationErrorBanner == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Otherwise ClassCastException is thrown
      // after both lookups succeed.
      return new GeocacheListBinding((LinearLayout) rootView, recycler, validationErrorBanner);
    }
    // For example, if only validation_error_banner is missing, the recycler lookup passes and id
    // holds R.id.validation_error_banner when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
