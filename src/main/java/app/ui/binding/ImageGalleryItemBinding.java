/*
 * Binds one item of fragment_image_gallery_item under a RelativeLayout root: an ImageView, a
 * ProgressBar, a plain View carrying the gradient id, a ScrollView, a LinearLayout and two text
 * views. inflate builds the tree and passes the root to bind. bind looks up the seven children in
 * turn and returns a binding only when all exist, throwing on the first absent one. title and
 * subtitle use the platform ids text1 and text2, while the rest use app ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class ImageGalleryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View gradient;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout scrollChild;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView subtitle;

  private ImageGalleryItemBinding(@NonNull RelativeLayout rootView, @NonNull View gradient,
      @NonNull ImageView imageView, @NonNull ProgressBar progress,
      @NonNull LinearLayout scrollChild, @NonNull ScrollView scrollView,
      @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.imageView = imageView;
    this.progress = progress;
    this.scrollChild = scrollChild;
    this.scrollView = scrollView;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root; it is then added by hand when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id unchanged, so the thrown message names the earliest
    // missing child in the order below.
    missingId: {
      id = R.id.gradient;
      View gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll_child;
      LinearLayout scrollChild = ViewBindings.findChildViewById(rootView, id);
      if (scrollChild == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The field names differ from their ids here: title is text1 and subtitle is text2, so a
      // missing subtitle reports android:id/text2.
      id = android.R.id.text1;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.text2;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so when a child is missing, that is
      // reported before any problem with the root type.
      return new ImageGalleryItemBinding((RelativeLayout) rootView, gradient, imageView, progress,
          scrollChild, scrollView, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
