/*
 * Abstract binding that keeps one view, a Button exposed as button, out of the three views its
 * constructor receives.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonTextBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  /**
   * Both TextView arguments are accepted but not stored, so only pairingButton2 can be reached
   * through this binding.
   */
  protected ButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pairingButtonInstructions, TextView pairingButtonInstructions2, Button pairingButton2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = pairingButton2;
  }
}
