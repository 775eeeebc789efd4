/*
 * Binds a loading layout of an image above a text view in a LinearLayout root, keeping both as
 * final fields. inflate builds the layout and calls bind, which resolves the two children and
 * either returns the binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SuggestedCacheLoadingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView loadingImage;

  public final MaterialTextView loadingText;

  private SuggestedCacheLoadingBinding(LinearLayout rootView,
      ImageView loadingImage, MaterialTextView loadingText) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.loadingText = loadingText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SuggestedCacheLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView only when asked means a null
    // parent is allowed only in the unattached case.
    View root = inflater.inflate(R.layout.fragment_suggested_cache_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SuggestedCacheLoadingBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.loading_image;
      ImageView loadingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_text;
      MaterialTextView loadingText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Both children must exist; the root cast throws ClassCastException if the layout root is
      // not a LinearLayout.
      return new SuggestedCacheLoadingBinding((LinearLayout) rootView, loadingImage, loadingText);
    }
    // Lookups run image first, so a root lacking both views reports loading_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
