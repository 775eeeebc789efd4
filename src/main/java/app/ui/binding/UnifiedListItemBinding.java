/*
 * Binds a list row made of a badge and an icon, a title inside a FrameLayout, a designation line,
 * two header and three footer MaterialTextViews, and three Guidelines. Only bind is provided, so
 * the caller supplies an already inflated view. bind looks up thirteen children in alphabetical
 * field order and returns a binding only when every one exists. Unlike the other bindings here,
 * the root is kept as a plain View with no cast, so bind imposes no type on the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class UnifiedListItemBinding implements ViewBinding {
  /**
   * Typed View rather than a layout class, so getRoot returns View and callers that need layout
   * methods must cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView unifiedListBadge;

  /**
   * The three Guidelines are required just like visible children; a layout without
   * unified_list_top_margin, for example, makes bind throw.
   */
  @NonNull
  public final Guideline unifiedListBottomMargin;

  @NonNull
  public final Guideline unifiedListCenterAnchor;

  @NonNull
  public final MaterialTextView unifiedListDesignation;

  /**
   * Header and footer texts are numbered slots taken from the ids unified_list_header_text_0 to _1
   * and unified_list_footer_text_0 to _2, giving two header slots and three footer slots.
   */
  @NonNull
  public final MaterialTextView unifiedListFooterText0;

  @NonNull
  public final MaterialTextView unifiedListFooterText1;

  @NonNull
  public final MaterialTextView unifiedListFooterText2;

  @NonNull
  public final MaterialTextView unifiedListHeaderText0;

  @NonNull
  public final MaterialTextView unifiedListHeaderText1;

  @NonNull
  public final ImageView unifiedListIcon;

  @NonNull
  public final MaterialTextView unifiedListTitle;

  /**
   * The title and its container are looked up separately, with the container checked right after
   * the title.
   */
  @NonNull
  public final FrameLayout unifiedListTitleContainer;

  @NonNull
  public final Guideline unifiedListTopMargin;

  private UnifiedListItemBinding(@NonNull View rootView, @NonNull ImageView unifiedListBadge,
      @NonNull Guideline unifiedListBottomMargin, @NonNull Guideline unifiedListCenterAnchor,
      @NonNull MaterialTextView unifiedListDesignation,
      @NonNull MaterialTextView unifiedListFooterText0,
      @NonNull MaterialTextView unifiedListFooterText1,
      @NonNull MaterialTextView unifiedListFooterText2,
      @NonNull MaterialTextView unifiedListHeaderText0,
      @NonNull MaterialTextView unifiedListHeaderText1, @NonNull ImageView unifiedListIcon,
      @NonNull MaterialTextView unifiedListTitle,
      @NonNull FrameLayout unifiedListTitleContainer, @NonNull Guideline unifiedListTopMargin) {
    this.rootView = rootView;
    this.unifiedListBadge = unifiedListBadge;
    this.unifiedListBottomMargin = unifiedListBottomMargin;
    this.unifiedListCenterAnchor = unifiedListCenterAnchor;
    this.unifiedListDesignation = unifiedListDesignation;
    this.unifiedListFooterText0 = unifiedListFooterText0;
    this.unifiedListFooterText1 = unifiedListFooterText1;
    this.unifiedListFooterText2 = unifiedListFooterText2;
    this.unifiedListHeaderText0 = unifiedListHeaderText0;
    this.unifiedListHeaderText1 = unifiedListHeaderText1;
    this.unifiedListIcon = unifiedListIcon;
    this.unifiedListTitle = unifiedListTitle;
    this.unifiedListTitleContainer = unifiedListTitleContainer;
    this.unifiedListTopMargin = unifiedListTopMargin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedListItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order shown. The first null breaks out with id still set, so the error
    // names the earliest missing id, not all of them.
    missingId: {
      id = R.id.unified_list_badge;
      ImageView unifiedListBadge = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListBadge == null) {
        break missingId;
      }

      id = R.id.unified_list_bottom_margin;
      Guideline unifiedListBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListBottomMargin == null) {
        break missingId;
      }

      id = R.id.unified_list_center_anchor;
      Guideline unifiedListCenterAnchor = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListCenterAnchor == null) {
        break missingId;
      }

      id = R.id.unified_list_designation;
      MaterialTextView unifiedListDesignation = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListDesignation == null) {
        break missingId;
      }

      id = R.id.unified_list_footer_text_0;
      MaterialTextView unifiedListFooterText0 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListFooterText0 == null) {
        break missingId;
      }

      id = R.id.unified_list_footer_text_1;
      MaterialTextView unifiedListFooterText1 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListFooterText1 == null) {
        break missingId;
      }

      id = R.id.unified_list_footer_text_2;
      MaterialTextView unifiedListFooterText2 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListFooterText2 == null) {
        break missingId;
      }

      id = R.id.unified_list_header_text_0;
      MaterialTextView unifiedListHeaderText0 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListHeaderText0 == null) {
        break missingId;
      }

      id = R.id.unified_list_header_text_1;
      MaterialTextView unifiedListHeaderText1 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListHeaderText1 == null) {
        break missingId;
      }

      id = R.id.unified_list_icon;
      ImageView unifiedListIcon = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListIcon == null) {
        break missingId;
      }

      id = R.id.unified_list_title;
      MaterialTextView unifiedListTitle = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListTitle == null) {
        break missingId;
      }

      id = R.id.unified_list_title_container;
      FrameLayout unifiedListTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListTitleContainer == null) {
        break missingId;
      }

      id = R.id.unified_list_top_margin;
      Guideline unifiedListTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListTopMargin == null) {
        break missingId;
      }

      // rootView is passed through as given with no cast, so getRoot returns exactly the view the
      // caller bound.
      return new UnifiedListItemBinding(rootView, unifiedListBadge, unifiedListBottomMargin,
          unifiedListCenterAnchor, unifiedListDesignation, unifiedListFooterText0,
          unifiedListFooterText1, unifiedListFooterText2, unifiedListHeaderText0,
          unifiedListHeaderText1, unifiedListIcon, unifiedListTitle, unifiedListTitleContainer,
          unifiedListTopMargin);
    }
    // Example: a row whose header_text_1 view is missing gives a message ending in
    // id/unified_list_header_text_1. The eight lookups before it succeeded, and the four after it
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
