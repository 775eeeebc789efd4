/*
 * Binds a LinearLayout card with an image, a title and a caption. Each inflate overload passes the
 * new tree to bind, which looks up caption, image and title in that order. bind stops at the first
 * absent view and throws an exception carrying its resource name. The result holds the root and
 * the three children for direct use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCaptionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView caption;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView title;

  private ImageCaptionCardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView caption, @NonNull ImageView image, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCaptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCaptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView below does so only when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.image_caption_card_internals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCaptionCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.card_caption;
      MaterialTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.card_title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ImageCaptionCardBinding((LinearLayout) rootView, caption, image, title);
    }
    // id still holds the last id assigned before the break. For example, with caption present but
    // image absent, the message names card_image and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
