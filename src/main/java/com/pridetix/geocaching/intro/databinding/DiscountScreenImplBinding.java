/*
 * Concrete discount screen binding that maps a 35-slot view array into the base class and
 * coordinates rebinds for its ten included bindings. The static tables decide which slot each
 * include and each id-located view fills, and the private constructor reads slots by index into
 * the superclass's positional parameters. invalidateAll, hasPendingBindings and executeBindings
 * each consult this binding's own flag first and then walk errorView followed by checkRow1 to
 * checkRow9. No variables or observable fields are handled: setVariable stores nothing and
 * onFieldChange never asks for a rebind.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class DiscountScreenImplBinding extends DiscountScreenBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Slot 0 is the root ConstraintLayout and slot 1 is an inner ConstraintLayout, and both
    // contain includes.
    includedLayouts = new ViewDataBinding.IncludedLayouts(35);
    // The root's only include is the error layout, which lands in slot 2.
    includedLayouts.setIncludes(0, 
        new String[] {"fragment_generic_error"},
        new int[] {2},
        new int[] {R.layout.fragment_generic_error});
    // The inner layout includes view_check nine times, filling slots 3 to 11 in order.
    includedLayouts.setIncludes(1, 
        new String[] {"view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check"},
        new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11},
        new int[] {R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check});
    // Twenty-three id-located views take slots 12 to 34. Several ids differ from the field names
    // they later feed: buttonDiscount goes to discountButton and discountsCloseButton goes to
    // closeButton.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.goDiscountLayout, 12);
    viewIdMap.put(R.id.discountTitle, 13);
    viewIdMap.put(R.id.discountSubTitle, 14);
    viewIdMap.put(R.id.basicHeading, 15);
    viewIdMap.put(R.id.premiumHeading, 16);
    viewIdMap.put(R.id.basicGeocacheItem, 17);
    viewIdMap.put(R.id.messagingItem, 18);
    viewIdMap.put(R.id.premiumOnlyItem, 19);
    viewIdMap.put(R.id.advancedSearchItem, 20);
    viewIdMap.put(R.id.offlineMapsItem, 21);
    viewIdMap.put(R.id.listsItem, 22);
    viewIdMap.put(R.id.mapTypesItem, 23);
    viewIdMap.put(R.id.buttonDiscount, 24);
    viewIdMap.put(R.id.textDiscountTagline, 25);
    viewIdMap.put(R.id.imageArrowTagline, 26);
    viewIdMap.put(R.id.oneYearTermText, 27);
    viewIdMap.put(R.id.autoRenewalText, 28);
    viewIdMap.put(R.id.discountErrorView, 29);
    viewIdMap.put(R.id.loadingText, 30);
    viewIdMap.put(R.id.discountsProgressBar, 31);
    viewIdMap.put(R.id.buttonActionsGroup, 32);
    viewIdMap.put(R.id.loadingGroup, 33);
    viewIdMap.put(R.id.discountsCloseButton, 34);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final ConstraintLayout contentLayout;

  public DiscountScreenImplBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a 35-element array, indices 0 to 34, by walking the view tree once against
    // both tables.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, includedLayouts, viewIdMap));
  }
  private DiscountScreenImplBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 10 local fields match the ten included bindings. The slots are read positionally, and
    // checkRowN always comes from slot N+2, so checkRow8 takes bindings[10].
    super(bindingComponent, root, 10
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[28]
        , (ImageBaseBinding) bindings[3]
        , (ImageBaseBinding) bindings[4]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (androidx.constraintlayout.widget.Group) bindings[32]
        , (android.widget.Button) bindings[24]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[34]
        , (android.widget.ProgressBar) bindings[31]
        , (com.pridetix.geocaching.intro.databinding.IncompleteStateBaseBinding) bindings[2]
        , (android.widget.ScrollView) bindings[12]
        , (android.widget.ImageView) bindings[26]
        , (ImageBaseBinding) bindings[10]
        , (android.widget.TextView) bindings[22]
        , (androidx.constraintlayout.widget.Group) bindings[33]
        , (android.widget.TextView) bindings[30]
        , (ImageBaseBinding) bindings[11]
        , (android.widget.TextView) bindings[23]
        , (ImageBaseBinding) bindings[5]
        , (ImageBaseBinding) bindings[6]
        , (android.widget.TextView) bindings[18]
        , (ImageBaseBinding) bindings[9]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[27]
        , (ImageBaseBinding) bindings[7]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[19]
        , (ImageBaseBinding) bindings[8]
        , (android.widget.TextView) bindings[25]
        );
    // The two layouts that hold includes are not exposed by the superclass, so they are kept
    // privately here.
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears each mapped tag after the view has been captured.
    this.rootLayout.setTag(null);
    this.contentLayout = (ConstraintLayout) bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initializer with the single pending bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 10 is one position past the ten local field bits 0 to 9, so the value is 0x400.
      mDirtyFlags = 0x400L;
    }
    // Every child is invalidated before requestRebind, so the scheduled pass finds all ten
    // children dirty.
    errorView.invalidateAll();
    checkRow1.invalidateAll();
    checkRow2.invalidateAll();
    checkRow3.invalidateAll();
    checkRow4.invalidateAll();
    checkRow5.invalidateAll();
    checkRow6.invalidateAll();
    checkRow7.invalidateAll();
    checkRow8.invalidateAll();
    checkRow9.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The own flag is checked under the lock, and the children are then checked in the same
      // order executeBindings uses.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Short-circuits, so the first pending child ends the check, and false comes only when all ten
    // children are clean.
    if (errorView.hasPendingBindings()) {
      return true;
    }
    if (checkRow1.hasPendingBindings()) {
      return true;
    }
    if (checkRow2.hasPendingBindings()) {
      return true;
    }
    if (checkRow3.hasPendingBindings()) {
      return true;
    }
    if (checkRow4.hasPendingBindings()) {
      return true;
    }
    if (checkRow5.hasPendingBindings()) {
      return true;
    }
    if (checkRow6.hasPendingBindings()) {
      return true;
    }
    if (checkRow7.hasPendingBindings()) {
      return true;
    }
    if (checkRow8.hasPendingBindings()) {
      return true;
    }
    if (checkRow9.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every variableId without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is tracked, so a field change never triggers a rebind.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing before the children run means an invalidation during their pass keeps this
      // binding pending.
      mDirtyFlags = 0;
    }
    // The error view is executed first, then the rows in numeric order from 1 to 9.
    executeBindingsOn(errorView);
    executeBindingsOn(checkRow1);
    executeBindingsOn(checkRow2);
    executeBindingsOn(checkRow3);
    executeBindingsOn(checkRow4);
    executeBindingsOn(checkRow5);
    executeBindingsOn(checkRow6);
    executeBindingsOn(checkRow7);
    executeBindingsOn(checkRow8);
    executeBindingsOn(checkRow9);
  }
}
