/*
 * Abstract binding for the fragment_campaign_user_intent layout. It exposes the intent image and
 * the confirm and cancel buttons as final fields. Its static inflate methods create the layout and
 * return its binding as this type, with the three-argument form filling in the default data
 * binding component and delegating to the four-argument form.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class CampaignUserIntentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView intentImage;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  protected CampaignUserIntentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView spare1, ImageView intentImage, ScrollView spare2, View spare3, TextView spare4,
      TextView spare5, Button confirmButton, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intentImage = intentImage;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public static CampaignUserIntentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently has as its default. With attachToRoot true
    // and a non-null root, the new view is added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CampaignUserIntentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the given layout id with the supplied component and returns the
    // binding created for it, which is cast here to this abstract type.
    return (CampaignUserIntentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_campaign_user_intent, root, attachToRoot, component);
  }
}
