/*
 * Binds a list item layout whose ConstraintLayout root is also exposed as container. The root
 * holds a title in a FrameLayout, a designation, two header and four footer texts, an icon, a
 * badge, and three guidelines for top margin, bottom margin and a center anchor. Only bind is
 * offered, so the caller inflates the item and passes its root. bind casts the root first, then
 * resolves all fourteen children in a fixed order and throws on the first absent id. A binding is
 * returned only when every child exists with the expected type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class UnifiedListBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView unifiedListBadge;

  @NonNull
  public final Guideline unifiedListBottomMargin;

  @NonNull
  public final Guideline unifiedListCenterAnchor;

  @NonNull
  public final MaterialTextView unifiedListDesignation;

  @NonNull
  public final MaterialTextView unifiedListFooterText0;

  @NonNull
  public final MaterialTextView unifiedListFooterText1;

  @NonNull
  public final MaterialTextView unifiedListFooterText2;

  /**
   * Typed as a plain TextView, unlike the other footer and header texts, so any TextView subclass
   * is accepted for this id.
   */
  @NonNull
  public final TextView unifiedListFooterText3;

  @NonNull
  public final MaterialTextView unifiedListHeaderText0;

  @NonNull
  public final MaterialTextView unifiedListHeaderText1;

  @NonNull
  public final ImageView unifiedListIcon;

  @NonNull
  public final MaterialTextView unifiedListTitle;

  @NonNull
  public final FrameLayout unifiedListTitleContainer;

  @NonNull
  public final Guideline unifiedListTopMargin;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private UnifiedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView unifiedListBadge,
      @NonNull Guideline unifiedListBottomMargin, @NonNull Guideline unifiedListCenterAnchor,
      @NonNull MaterialTextView unifiedListDesignation,
      @NonNull MaterialTextView unifiedListFooterText0,
      @NonNull MaterialTextView unifiedListFooterText1,
      @NonNull MaterialTextView unifiedListFooterText2, @NonNull TextView unifiedListFooterText3,
      @NonNull MaterialTextView unifiedListHeaderText0,
      @NonNull MaterialTextView unifiedListHeaderText1, @NonNull ImageView unifiedListIcon,
      @NonNull MaterialTextView unifiedListTitle, @NonNull FrameLayout unifiedListTitleContainer,
      @NonNull Guideline unifiedListTopMargin) {
    this.rootView = rootView;
    this.container = container;
    this.unifiedListBadge = unifiedListBadge;
    this.unifiedListBottomMargin = unifiedListBottomMargin;
    this.unifiedListCenterAnchor = unifiedListCenterAnchor;
    this.unifiedListDesignation = unifiedListDesignation;
    this.unifiedListFooterText0 = unifiedListFooterText0;
    this.unifiedListFooterText1 = unifiedListFooterText1;
    this.unifiedListFooterText2 = unifiedListFooterText2;
    this.unifiedListFooterText3 = unifiedListFooterText3;
    this.unifiedListHeaderText0 = unifiedListHeaderText0;
    this.unifiedListHeaderText1 = unifiedListHeaderText1;
    this.unifiedListIcon = unifiedListIcon;
    this.unifiedListTitle = unifiedListTitle;
    this.unifiedListTitleContainer = unifiedListTitleContainer;
    this.unifiedListTopMargin = unifiedListTopMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // The four footer texts are checked in index order 0 to 3, so when several are missing the
      // lowest index is the one reported.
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

      id = R.id.unified_list_footer_text_3;
      TextView unifiedListFooterText3 = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListFooterText3 == null) {
        break missingId;
      }

      // Headers are checked after all footers, so a layout lacking both footer_text_2 and
      // header_text_0 reports the footer.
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

      // The FrameLayout holding the title is looked up after the title, so a missing title is
      // reported even if its container is missing too.
      id = R.id.unified_list_title_container;
      FrameLayout unifiedListTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListTitleContainer == null) {
        break missingId;
      }

      id = R.id.unified_list_top_margin;
      // Top margin is the last check; passing it means all fourteen children were found.
      Guideline unifiedListTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListTopMargin == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and container are the same
      // object.
      return new UnifiedListBinding((ConstraintLayout) rootView, container, unifiedListBadge,
          unifiedListBottomMargin, unifiedListCenterAnchor, unifiedListDesignation,
          unifiedListFooterText0, unifiedListFooterText1, unifiedListFooterText2,
          unifiedListFooterText3, unifiedListHeaderText0, unifiedListHeaderText1, unifiedListIcon,
          unifiedListTitle, unifiedListTitleContainer, unifiedListTopMargin);
    }
    // Reached only by a break, with id naming the lookup that returned null, for example
    // id/unified_list_icon when only the icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
