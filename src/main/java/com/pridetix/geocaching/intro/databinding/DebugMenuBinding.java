/*
 * Abstract binding for the fragment_debug_menu layout that exposes the menu's buttons, two
 * spinners, a checkbox and a text field as public final fields. Subclasses call the protected
 * constructor with every view found in the layout. The constructor stores eighteen of those views
 * and keeps no reference to the rest. Callers get an instance through inflate: the three-argument
 * form fills in the default binding component and forwards to the four-argument form, which hands
 * the layout to ViewDataBinding.inflateInternal and casts the result.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class DebugMenuBinding extends ViewDataBinding {
  @NonNull
  public final Button debugButton1;

  @NonNull
  public final Button debugButton2;

  @NonNull
  public final Button debugButton3;

  @NonNull
  public final Button debugButton4;

  @NonNull
  public final Button debugButton5;

  @NonNull
  public final Button debugButton6;

  @NonNull
  public final Button debugButton7;

  @NonNull
  public final Button debugButton8;

  @NonNull
  public final Button debugButton9;

  @NonNull
  public final Button debugEnableBtSniffing;

  /**
   * Both spinners are AppCompatSpinner, the AppCompat widget, not the framework Spinner.
   */
  @NonNull
  public final AppCompatSpinner environmentSpinner;

  @NonNull
  public final CheckBox featureFlagsCheckbox;

  @NonNull
  public final Button reloadConfigDev;

  @NonNull
  public final AppCompatSpinner spinnerMultiUse;

  @NonNull
  public final Button spinnerUpdate;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button testEndpoint;

  /**
   * Five arguments (debugCurrentDate, debugCurrentEnv, editProfileHint, logoImage, topLayout) get
   * no field, so those views cannot be reached through this binding.
   */
  protected DebugMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button debugButton1, Button debugButton2, Button debugButton3,
      Button debugButton4, Button debugButton5, Button debugButton6, Button debugButton7,
      Button debugButton8, Button debugButton9, TextView debugCurrentDate, TextView debugCurrentEnv,
      Button debugEnableBtSniffing, TextView editProfileHint, AppCompatSpinner environmentSpinner,
      CheckBox featureFlagsCheckbox, ImageView logoImage, Button reloadConfigDev,
      AppCompatSpinner spinnerMultiUse, Button spinnerUpdate, LinearLayout topLayout,
      EditText editText, Button submitButton, Button testEndpoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.debugButton1 = debugButton1;
    this.debugButton2 = debugButton2;
    this.debugButton3 = debugButton3;
    this.debugButton4 = debugButton4;
    this.debugButton5 = debugButton5;
    this.debugButton6 = debugButton6;
    this.debugButton7 = debugButton7;
    this.debugButton8 = debugButton8;
    this.debugButton9 = debugButton9;
    this.debugEnableBtSniffing = debugEnableBtSniffing;
    this.environmentSpinner = environmentSpinner;
    this.featureFlagsCheckbox = featureFlagsCheckbox;
    this.reloadConfigDev = reloadConfigDev;
    this.spinnerMultiUse = spinnerMultiUse;
    this.spinnerUpdate = spinnerUpdate;
    this.editText = editText;
    this.submitButton = submitButton;
    this.testEndpoint = testEndpoint;
  }

  /**
   * Uses DataBindingUtil's default component, so callers do not have to supply one.
   */
  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_debug_menu, adds it to root only when
    // attachToRoot is true, and returns its binding, which is cast to this type.
    return (DebugMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_menu, root, attachToRoot, component);
  }
}
