/*
 * Abstract base binding for a filter item that keeps its checkbox, image, title and containing
 * ConstraintLayout as final fields, each assigned once in the constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FilterItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox filterCheckbox;

  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final ConstraintLayout filterContainer;

  /**
   * ViewDataBinding's constructor runs first. The four views then follow in a fixed order that the
   * subclass call must match.
   */
  protected FilterItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox filterCheckbox, ImageView filterImage, TextView filterTitle,
      ConstraintLayout filterContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterCheckbox = filterCheckbox;
    this.filterImage = filterImage;
    this.filterTitle = filterTitle;
    this.filterContainer = filterContainer;
  }
}
