/*
 * Binds a view_for_you_pin layout: the root ConstraintLayout, exposed again as container, plus a
 * star ImageView, a plain TextView and a StrokedTextView. inflate builds the tree detached,
 * optionally adds it to the parent and calls bind. bind casts the root first, then looks up
 * for_you_star, for_you_text and for_you_text_outline in order. It throws NullPointerException
 * with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.map.rendering.StrokedTextView;

public final class ViewForYouPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final TextView forYouText;

  @NonNull
  public final StrokedTextView forYouTextOutline;

  private ViewForYouPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView starIcon,
      @NonNull TextView forYouText, @NonNull StrokedTextView forYouTextOutline) {
    this.rootView = rootView;
    this.container = container;
    this.starIcon = starIcon;
    this.forYouText = forYouText;
    this.forYouTextOutline = forYouTextOutline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForYouPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_for_you_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForYouPinBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // Because this cast comes before every lookup, a root of the wrong type throws
      // ClassCastException even when children are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.for_you_star;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.for_you_text;
      // for_you_text is bound as a plain TextView, while the outline id must hold a
      // StrokedTextView. The view under each id must match its type, or its assignment throws
      // ClassCastException.
      TextView forYouText = ViewBindings.findChildViewById(rootView, id);
      if (forYouText == null) {
        break missingId;
      }

      id = R.id.for_you_text_outline;
      StrokedTextView forYouTextOutline = ViewBindings.findChildViewById(rootView, id);
      if (forYouTextOutline == null) {
        break missingId;
      }

      // container and rootView are passed the same root, so both fields point at one
      // ConstraintLayout.
      return new ViewForYouPinBinding((ConstraintLayout) rootView, container, starIcon,
          forYouText, forYouTextOutline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
