/*
 * Binds a ConstraintLayout-rooted list item with a title inside a container, two header texts,
 * three footer texts, a designation text, an icon, a badge image and three Guideline views.
 * inflate inflates detached, attaches only when asked and passes the root to bind. bind casts the
 * root first, then looks up thirteen ids in a fixed order and throws naming the first missing one.
 * The root is exposed both through getRoot and through the layout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class UnifiedListItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken directly from the cast root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView unifiedListBadge;

  /**
   * Guidelines are views in the hierarchy, so they are bound and checked for presence like any
   * other child, even though they draw nothing.
   */
  @NonNull
  public final Guideline bottomMargin;

  @NonNull
  public final Guideline centerAnchor;

  @NonNull
  public final MaterialTextView designation;

  @NonNull
  public final MaterialTextView footerText0;

  @NonNull
  public final MaterialTextView footerText1;

  @NonNull
  public final MaterialTextView footerText2;

  @NonNull
  public final MaterialTextView headerText0;

  @NonNull
  public final MaterialTextView headerText1;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final Guideline topMargin;

  /**
   * Takes fifteen parameters in the same order as the fields. bind passes them positionally, so
   * reordering either side silently swaps views of the same type, such as the footer texts.
   */
  private UnifiedListItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView unifiedListBadge,
      @NonNull Guideline bottomMargin, @NonNull Guideline centerAnchor,
      @NonNull MaterialTextView designation, @NonNull MaterialTextView footerText0,
      @NonNull MaterialTextView footerText1, @NonNull MaterialTextView footerText2,
      @NonNull MaterialTextView headerText0, @NonNull MaterialTextView headerText1,
      @NonNull ImageView icon, @NonNull MaterialTextView title,
      @NonNull FrameLayout titleContainer, @NonNull Guideline topMargin) {
    this.rootView = rootView;
    this.layout = layout;
    this.unifiedListBadge = unifiedListBadge;
    this.bottomMargin = bottomMargin;
    this.centerAnchor = centerAnchor;
    this.designation = designation;
    this.footerText0 = footerText0;
    this.footerText1 = footerText1;
    this.footerText2 = footerText2;
    this.headerText0 = headerText0;
    this.headerText1 = headerText1;
    this.icon = icon;
    this.title = title;
    this.titleContainer = titleContainer;
    this.topMargin = topMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.uicommon_listitem_plain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedListItemBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, ahead of any missing-id error.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Ids are searched in this order: badge, bottom margin, center anchor, designation, footers
      // 0 to 2, headers 0 and 1, icon, title, title container, top margin. The first null breaks
      // out with id left on that view.
      id = R.id.unified_list_badge;
      ImageView unifiedListBadge = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListBadge == null) {
        break missingId;
      }

      id = R.id.unified_list_bottom_margin;
      Guideline bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.unified_list_center_anchor;
      Guideline centerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      id = R.id.unified_list_designation;
      MaterialTextView designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      // The three footer lookups share one type, so only the id tells them apart. For example, a
      // missing unified_list_footer_text_1 is named in the error even though footer 0 was found.
      id = R.id.unified_list_footer_text_0;
      MaterialTextView footerText0 = ViewBindings.findChildViewById(rootView, id);
      if (footerText0 == null) {
        break missingId;
      }

      id = R.id.unified_list_footer_text_1;
      MaterialTextView footerText1 = ViewBindings.findChildViewById(rootView, id);
      if (footerText1 == null) {
        break missingId;
      }

      id = R.id.unified_list_footer_text_2;
      MaterialTextView footerText2 = ViewBindings.findChildViewById(rootView, id);
      if (footerText2 == null) {
        break missingId;
      }

      id = R.id.unified_list_header_text_0;
      MaterialTextView headerText0 = ViewBindings.findChildViewById(rootView, id);
      if (headerText0 == null) {
        break missingId;
      }

      id = R.id.unified_list_header_text_1;
      MaterialTextView headerText1 = ViewBindings.findChildViewById(rootView, id);
      if (headerText1 == null) {
        break missingId;
      }

      id = R.id.unified_list_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // title and title_container are separate ids and both must be present; finding one says
      // nothing about the other.
      id = R.id.unified_list_title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unified_list_title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.unified_list_top_margin;
      Guideline topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      // rootView and layout both receive the same ConstraintLayout, cast twice.
      return new UnifiedListItemBinding2((ConstraintLayout) rootView, layout, unifiedListBadge,
          bottomMargin, centerAnchor, designation, footerText0, footerText1, footerText2,
          headerText0, headerText1, icon, title, titleContainer, topMargin);
    }
    // Reached with id set to whichever of the thirteen lookups failed; getResourceName turns it
    // into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
