/*
 * Abstract binding base for the premium success screen that keeps only the continue Button,
 * exposed as button, out of the seven views its constructor receives.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class PremiumSuccessBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  /**
   * The guidelines and both ImageViews are accepted but get no field.
   */
  protected PremiumSuccessBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuideline, Button continueButton, Guideline premiumAssetEnd,
      Guideline premiumGuideline, Guideline premiumGuidelineStart, ImageView premiumSuccessBackground,
      ImageView welcomeToPremium) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = continueButton;
  }
}
