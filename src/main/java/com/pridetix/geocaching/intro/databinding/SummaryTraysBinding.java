/*
 * Abstract binding that holds three included tray bindings, two of type DelegateBaseBinding and
 * one ButtonTextBinding, and registers each as contained.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryTraysBinding extends ViewDataBinding {
  @NonNull
  public final DelegateBaseBinding summaryUnlockedTray;

  @NonNull
  public final ButtonTextBinding premiumLockedTray;

  @NonNull
  public final DelegateBaseBinding summaryUnlockedTray2;

  protected SummaryTraysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DelegateBaseBinding summaryUnlockedTray, ButtonTextBinding premiumLockedTray,
      DelegateBaseBinding summaryUnlockedTray2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryUnlockedTray = summaryUnlockedTray;
    // Each tray is registered right after assignment, so all three children rebind through this
    // binding.
    setContainedBinding(this.summaryUnlockedTray);
    this.premiumLockedTray = premiumLockedTray;
    setContainedBinding(this.premiumLockedTray);
    this.summaryUnlockedTray2 = summaryUnlockedTray2;
    setContainedBinding(this.summaryUnlockedTray2);
  }
}
