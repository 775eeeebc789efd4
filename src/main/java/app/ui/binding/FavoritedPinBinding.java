/*
 * Binds the favorited pin layout: a count TextView, its StrokedTextView outline, a heart
 * ImageView, and the root ConstraintLayout, which doubles as pinLayout. inflate turns the layout
 * into views and hands the root to bind. bind looks up the three children in field order and stops
 * at the first one absent, throwing with its resource name. Otherwise it builds a holder whose
 * fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.map.rendering.StrokedTextView;

public final class FavoritedPinBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView countText;

  public final StrokedTextView countTextOutline;

  /**
   * Not a separate child: bind stores the root itself here, so this is the same object getRoot
   * returns.
   */
  public final ConstraintLayout pinLayout;

  public final ImageView favoritedHeart;

  private FavoritedPinBinding(ConstraintLayout rootView, TextView countText,
      StrokedTextView countTextOutline, ConstraintLayout pinLayout, ImageView favoritedHeart) {
    this.rootView = rootView;
    this.countText = countText;
    this.countTextOutline = countTextOutline;
    this.pinLayout = pinLayout;
    this.favoritedHeart = favoritedHeart;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FavoritedPinBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach false lets the parent shape layout params without adding the view. The flag below
    // does the adding and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.view_favorited_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavoritedPinBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // count_text is looked up first; if it and the heart are both missing, only count_text is
      // named.
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.count_text_outline;
      StrokedTextView countTextOutline = ViewBindings.findChildViewById(rootView, id);
      if (countTextOutline == null) {
        break missingId;
      }

      // Taken between the outline and heart checks, yet it cannot fail as null; a root that is not
      // a ConstraintLayout throws ClassCastException here.
      ConstraintLayout pinLayout = (ConstraintLayout) rootView;

      id = R.id.favorited_heart;
      ImageView favoritedHeart = ViewBindings.findChildViewById(rootView, id);
      if (favoritedHeart == null) {
        break missingId;
      }

      return new FavoritedPinBinding((ConstraintLayout) rootView, countText, countTextOutline,
          pinLayout, favoritedHeart);
    }
    // The int id left by the failed step becomes its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
