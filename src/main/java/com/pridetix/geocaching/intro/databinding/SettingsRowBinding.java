package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The abstract half of the flag override layout's binding (fragment_featureflag_menu): the reset
 * button, the container the flag rows go into, and the version row (its input, its switch and the
 * row itself, which marks an overridden version). The constructor is positional, in the order
 * VersionCodeBinding passes the views; the title is taken to keep that order but not stored.
 */
public abstract class SettingsRowBinding extends ViewDataBinding {
  @NonNull
  public final Button resetButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText versionInput;

  @NonNull
  public final ConstraintLayout versionIndicator;

  @NonNull
  public final Switch versionSwitch;

  protected SettingsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button resetButton, LinearLayout container, EditText versionInput,
      ConstraintLayout versionIndicator, TextView versionTitle, Switch versionSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resetButton = resetButton;
    this.container = container;
    this.versionInput = versionInput;
    this.versionIndicator = versionIndicator;
    this.versionSwitch = versionSwitch;
  }
}
