/*
 * Abstract binding base for the newsletter opt-in block. Of the six views its constructor
 * receives, it keeps only the CheckBox and the ConstraintLayout container as fields.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class NewsletterOptInBaseBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The two guidelines, the text view and the group are accepted but not stored.
   */
  protected NewsletterOptInBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxNewsletter, Guideline endGuideline, ConstraintLayout container,
      TextView newsletterOptInText, Group optInGroup, Guideline startGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkboxNewsletter;
    this.container = container;
  }
}
