/*
 * Gives typed, non-null references to the views of the achievement layout. inflate creates the
 * layout and hands the new root to bind. bind looks up each required view by id and either returns
 * a binding that holds all of them or throws, so no binding exists with a view missing. The fields
 * are final and set once in the private constructor, which only bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Binding for layout/achievement (AchievementActivity): the header image and text, the tip, the
 * confetti promo text and button, the extra action, the primary and secondary buttons, and the
 * confetti view over them.
 */
public final class AchievementBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is typed as FrameLayout, the class bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KonfettiView confettiView;

  @NonNull
  public final MaterialButton extraActionView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton promoButton;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView tipText;

  private AchievementBinding(@NonNull FrameLayout rootView, @NonNull KonfettiView confettiView,
      @NonNull MaterialButton extraActionView, @NonNull ImageView headerImage,
      @NonNull TextView headerText, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton promoButton, @NonNull TextView promoText,
      @NonNull MaterialButton secondaryButton, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.confettiView = confettiView;
    this.extraActionView = extraActionView;
    this.headerImage = headerImage;
    this.headerText = headerText;
    this.primaryButton = primaryButton;
    this.promoButton = promoButton;
    this.promoText = promoText;
    this.secondaryButton = secondaryButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the layout's own root rather than the
    // parent, which bind needs. The parent still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.achievement, parent, false);
    // When attachToParent is true, the parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // The lookups run in a labelled block. The first null result breaks out past the constructor
    // call to the throw below, so later views are never looked up.
    missingId: {
      id = R.id.confetti_view;
      KonfettiView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }
      id = R.id.extra_action_view;
      MaterialButton extraActionView = ViewBindings.findChildViewById(rootView, id);
      if (extraActionView == null) {
        break missingId;
      }
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }
      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.promo_button;
      MaterialButton promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }
      id = R.id.promo_text;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new AchievementBinding((FrameLayout) rootView, confettiView, extraActionView,
          headerImage, headerText, primaryButton, promoButton, promoText, secondaryButton, tipText);
    }
    // getResourceName yields the full package:type/name form, so the message shows which id was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
