/*
 * Abstract binding for a discount screen that holds nine included check-row bindings, an included
 * error-state binding, and the buttons, groups, text views and progress bar that callers drive
 * directly. Its single constructor takes the complete list of mapped views in a fixed positional
 * order and stores a subset of them as public fields. Each included binding is registered as
 * contained here, so rebinds started from it run through this binding. No inflate helper is
 * declared, so instances come from a subclass constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class DiscountScreenBinding extends ViewDataBinding {
  /**
   * One of nine rows named checkRow1 to checkRow9, and each one is an ImageBaseBinding set up in
   * the constructor.
   */
  @NonNull
  public final ImageBaseBinding checkRow1;

  @NonNull
  public final ImageBaseBinding checkRow2;

  /**
   * A ConstraintLayout Group, so changing its visibility affects every view it references
   * together.
   */
  @NonNull
  public final Group buttonActionsGroup;

  @NonNull
  public final Button discountButton;

  @NonNull
  public final TextView discountErrorView;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ProgressBar discountsProgressBar;

  /**
   * This is the included error layout's binding, not a view, and it is registered as a contained
   * binding.
   */
  @NonNull
  public final IncompleteStateBaseBinding errorView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageBaseBinding checkRow8;

  /**
   * A second Group, so callers can switch the loading views and the action views independently.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ImageBaseBinding checkRow9;

  @NonNull
  public final ImageBaseBinding checkRow3;

  @NonNull
  public final ImageBaseBinding checkRow4;

  @NonNull
  public final ImageBaseBinding checkRow7;

  @NonNull
  public final ImageBaseBinding checkRow5;

  @NonNull
  public final ImageBaseBinding checkRow6;

  @NonNull
  public final TextView taglineText;

  /**
   * Parameters are matched by position, so a subclass must pass each view in exactly this order,
   * whatever the names suggest.
   */
  protected DiscountScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView advancedSearchItem, TextView autoRenewalText, ImageBaseBinding checkRow1,
      ImageBaseBinding checkRow2, TextView basicGeocacheItem, TextView basicHeading,
      Group buttonActionsGroup, Button discountButton, TextView discountErrorView,
      TextView discountSubTitle, TextView discountTitle, ImageView closeButton,
      ProgressBar discountsProgressBar, IncompleteStateBaseBinding errorView,
      ScrollView scrollView, ImageView arrowImage, ImageBaseBinding checkRow8,
      TextView listsItem, Group loadingGroup, TextView loadingText, ImageBaseBinding checkRow9,
      TextView mapTypesItem, ImageBaseBinding checkRow3, ImageBaseBinding checkRow4,
      TextView messagingItem, ImageBaseBinding checkRow7, TextView offlineMapsItem,
      TextView oneYearTermText, ImageBaseBinding checkRow5, TextView premiumHeading,
      TextView premiumOnlyItem, ImageBaseBinding checkRow6, TextView taglineText) {
    // The superclass is initialised first, and only after that are the fields filled and the
    // children registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkRow1 = checkRow1;
    // Registration follows each assignment, giving ten contained bindings in all: the nine check
    // rows and errorView.
    setContainedBinding(this.checkRow1);
    this.checkRow2 = checkRow2;
    setContainedBinding(this.checkRow2);
    this.buttonActionsGroup = buttonActionsGroup;
    this.discountButton = discountButton;
    this.discountErrorView = discountErrorView;
    this.discountTitle = discountTitle;
    this.closeButton = closeButton;
    this.discountsProgressBar = discountsProgressBar;
    this.errorView = errorView;
    // errorView is registered in the middle of the assignments, and the order does not matter as
    // long as every included binding is registered.
    setContainedBinding(this.errorView);
    this.scrollView = scrollView;
    this.arrowImage = arrowImage;
    this.checkRow8 = checkRow8;
    setContainedBinding(this.checkRow8);
    this.loadingGroup = loadingGroup;
    this.checkRow9 = checkRow9;
    setContainedBinding(this.checkRow9);
    this.checkRow3 = checkRow3;
    setContainedBinding(this.checkRow3);
    this.checkRow4 = checkRow4;
    setContainedBinding(this.checkRow4);
    this.checkRow7 = checkRow7;
    setContainedBinding(this.checkRow7);
    this.checkRow5 = checkRow5;
    setContainedBinding(this.checkRow5);
    this.checkRow6 = checkRow6;
    setContainedBinding(this.checkRow6);
    this.taglineText = taglineText;
  }
}
