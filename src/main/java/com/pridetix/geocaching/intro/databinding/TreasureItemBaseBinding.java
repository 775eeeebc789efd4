/*
 * Abstract binding base for a treasure list item that keeps the root and its image, name, level,
 * lock status and collected count views as fields. The constructor also receives
 * levelNameContainer and separator but keeps no reference to them, so those two cannot be reached
 * through this binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TreasureItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView collectedCount;

  /**
   * The root view is a public field on this base type, so subclasses use it instead of declaring
   * their own.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final TextView lockedStatus;

  @NonNull
  public final ImageView treasureImage;

  @NonNull
  public final TextView treasureName;

  protected TreasureItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView collectedCount, ConstraintLayout root, TextView levelName,
      ConstraintLayout levelNameContainer, TextView lockedStatus, View separator,
      ImageView treasureImage, TextView treasureName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectedCount = collectedCount;
    this.root = root;
    this.levelName = levelName;
    this.lockedStatus = lockedStatus;
    this.treasureImage = treasureImage;
    this.treasureName = treasureName;
  }
}
