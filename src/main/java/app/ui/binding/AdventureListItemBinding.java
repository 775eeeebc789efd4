/*
 * Holds typed references to the children of the list_item_adventure layout, so callers avoid
 * repeated findViewById calls. inflate builds the view tree and hands its root to bind. bind looks
 * up each required child by id in a fixed order. It either returns a binding holding every child
 * or throws an exception naming the first id it could not find. The root must be a
 * ConstraintLayout, because bind casts it to that class. Each field is final and set once by the
 * private constructor, so a binding always refers to the single tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class AdventureListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adventureIcon;

  @NonNull
  public final MaterialTextView adventureLabLabel;

  @NonNull
  public final Guideline badgeGuideline;

  @NonNull
  public final MaterialTextView distance;

  @NonNull
  public final ImageView iconBadge;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView rating;

  @NonNull
  public final MaterialTextView stages;

  /**
   * Private, so instances come only from bind, which passes a value for every parameter only after
   * each lookup has returned non-null.
   */
  private AdventureListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adventureIcon, @NonNull MaterialTextView adventureLabLabel,
      @NonNull Guideline badgeGuideline, @NonNull MaterialTextView distance,
      @NonNull ImageView iconBadge, @NonNull MaterialTextView name, @NonNull MaterialTextView rating,
      @NonNull MaterialTextView stages) {
    this.rootView = rootView;
    this.adventureIcon = adventureIcon;
    this.adventureLabLabel = adventureLabLabel;
    this.badgeGuideline = badgeGuideline;
    this.distance = distance;
    this.iconBadge = iconBadge;
    this.name = name;
    this.rating = rating;
    this.stages = stages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent decides whether the new item is added to parent right away or left for the
   * caller, for example a list adapter, to add later.
   */
  @NonNull
  public static AdventureListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attachToRoot true it would return the parent
    // instead of the layout's own root, and bind needs that root. Passing parent still lets the
    // inflater build layout params for the root from the XML.
    View root = inflater.inflate(R.layout.list_item_adventure, parent, false);
    // parent is dereferenced in this branch, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdventureListItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookups run in this order, and the first null ends the block. If several children are
      // missing, only the earliest in this sequence is reported.
      id = R.id.adventure_icon;
      ImageView adventureIcon = ViewBindings.findChildViewById(rootView, id);
      if (adventureIcon == null) {
        break missingId;
      }

      id = R.id.adventure_lab_label;
      MaterialTextView adventureLabLabel = ViewBindings.findChildViewById(rootView, id);
      if (adventureLabLabel == null) {
        break missingId;
      }

      id = R.id.badge_guideline;
      Guideline badgeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (badgeGuideline == null) {
        break missingId;
      }

      id = R.id.distance;
      MaterialTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icon_badge;
      ImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
      if (iconBadge == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.stages;
      MaterialTextView stages = ViewBindings.findChildViewById(rootView, id);
      if (stages == null) {
        break missingId;
      }

      // The lookups above never check the root's class. A root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new AdventureListItemBinding((ConstraintLayout) rootView, adventureIcon,
          adventureLabLabel, badgeGuideline, distance, iconBadge, name, rating, stages);
    }
    // Reached only through a break, with id still set to the failed lookup. If rating is absent,
    // the six earlier lookups succeed and id is R.id.rating. The message then ends with a resource
    // name of the form package:id/rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
