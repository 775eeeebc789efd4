/*
 * Binds an existing ConstraintLayout tree for a navigate button and its surrounding views. Most
 * children are looked up directly by id. The root itself is exposed as contentLayout. One child is
 * an included layout that is passed on to UnifiedListBinding.bind and stored as a nested binding
 * rather than a view. There is no inflate method, so callers supply a view tree that is already
 * inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class NavigateButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonNavigate;

  @NonNull
  public final ConstraintLayout buttonNavigateHolder;

  @NonNull
  public final ImageView imageviewNavigateButtonIcon;

  @NonNull
  public final MaterialTextView recForNewText;

  @NonNull
  public final ConstraintLayout recForNewTextHolder;

  /**
   * The same object as the root: bind assigns it from the root view, not through an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialTextView textviewNavigateButton;

  /**
   * A nested binding, not a view. The view found under unified_listitem is handed to
   * UnifiedListBinding.bind, and the result is stored here.
   */
  @NonNull
  public final UnifiedListBinding unifiedListitem;

  private NavigateButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonNavigate, @NonNull ConstraintLayout buttonNavigateHolder,
      @NonNull ImageView imageviewNavigateButtonIcon, @NonNull MaterialTextView recForNewText,
      @NonNull ConstraintLayout recForNewTextHolder, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialTextView textviewNavigateButton, @NonNull UnifiedListBinding unifiedListitem) {
    this.rootView = rootView;
    this.buttonNavigate = buttonNavigate;
    this.buttonNavigateHolder = buttonNavigateHolder;
    this.imageviewNavigateButtonIcon = imageviewNavigateButtonIcon;
    this.recForNewText = recForNewText;
    this.recForNewTextHolder = recForNewTextHolder;
    this.contentLayout = contentLayout;
    this.textviewNavigateButton = textviewNavigateButton;
    this.unifiedListitem = unifiedListitem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigateButtonBinding bind(@NonNull View rootView) {
    // Resolve each required child view; break out on the first one that is missing.
    int id;
    // Failed direct lookups break out with id set to the failing resource, and the code after the
    // block reports it.
    missingId: {
      id = R.id.button_navigate;
      LinearLayout buttonNavigate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigate == null) {
        break missingId;
      }

      id = R.id.button_navigate_holder;
      ConstraintLayout buttonNavigateHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigateHolder == null) {
        break missingId;
      }

      id = R.id.imageview_navigate_button_icon;
      ImageView imageviewNavigateButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewNavigateButtonIcon == null) {
        break missingId;
      }

      id = R.id.rec_for_new_text;
      MaterialTextView recForNewText = ViewBindings.findChildViewById(rootView, id);
      if (recForNewText == null) {
        break missingId;
      }

      id = R.id.rec_for_new_text_holder;
      ConstraintLayout recForNewTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (recForNewTextHolder == null) {
        break missingId;
      }

      // No id update: a root that is not a ConstraintLayout throws ClassCastException here. It
      // does not reach the missing-id path.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.textview_navigate_button;
      MaterialTextView textviewNavigateButton = ViewBindings.findChildViewById(rootView, id);
      if (textviewNavigateButton == null) {
        break missingId;
      }

      id = R.id.unified_listitem;
      // Found as a plain View because only its existence is checked here. Its own children are
      // resolved by the nested bind call.
      View unifiedListitem = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListitem == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from UnifiedListBinding, not from this method's
      // missing-id path, because id is not updated for it.
      UnifiedListBinding binding_unifiedListitem = UnifiedListBinding.bind(unifiedListitem);

      // rootView and contentLayout are the same object. The nested binding takes the last
      // position, as the constructor expects.
      return new NavigateButtonBinding((ConstraintLayout) rootView, buttonNavigate,
          buttonNavigateHolder, imageviewNavigateButtonIcon, recForNewText, recForNewTextHolder,
          contentLayout, textviewNavigateButton, binding_unifiedListitem);
    }
    // Reports only ids looked up directly in this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
