/*
 * Abstract binding for the fragment_premium_upsell_new layout, holding nine nested
 * ImageBaseBinding plan rows alongside buttons, groups, images, a progress bar and title texts.
 * The protected constructor stores eighteen of the views it is given. It registers each nested
 * plan with setContainedBinding, making this binding their container. Instances come from inflate,
 * which inflates with no parent and no attachment, using the default binding component unless one
 * is passed.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class PremiumUpsellBinding extends ViewDataBinding {
  @NonNull
  public final ImageBaseBinding eighthPlan;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageBaseBinding firstPlan;

  @NonNull
  public final ImageBaseBinding fourthPlan;

  @NonNull
  public final Group group;

  @NonNull
  public final Group group2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageBaseBinding fifthPlan;

  @NonNull
  public final ImageBaseBinding ninthPlan;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageBaseBinding seventhPlan;

  @NonNull
  public final ImageBaseBinding secondPlan;

  @NonNull
  public final ImageBaseBinding sixthPlan;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageBaseBinding thirdPlan;

  @NonNull
  public final TextView titleText;

  /**
   * The TextView arguments and image3 are accepted but not stored, so only the eighteen declared
   * fields keep references.
   */
  protected PremiumUpsellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstFreeCaching, TextView fourthDiscoverySpotter, ImageBaseBinding firstPlan,
      ImageBaseBinding secondPlan, TextView seventhNoAdverts, TextView sixthAwesomeCachers,
      Button actionButton, Group group, Button closeButton, ImageView image,
      TextView thirdFreeParking, ImageView image2, ImageView image3, ImageBaseBinding thirdPlan,
      TextView fourthDiscovery, Group group2, TextView fourthNational, ImageBaseBinding fourthPlan,
      TextView secondaryFreeCabins, ImageBaseBinding fifthPlan, ImageBaseBinding sixthPlan,
      TextView secondaryFreeTabs, ImageBaseBinding seventhPlan, TextView secondaryThirdAdFree,
      TextView titleText, ImageBaseBinding eighthPlan, TextView upgradeCardTitle,
      TextView upgradeGetFullBenefits, ProgressBar progressBar, ImageBaseBinding ninthPlan,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstPlan = firstPlan;
    // Each plan is registered right after it is assigned. The same pair of steps repeats for all
    // nine plans.
    this.setContainedBinding(firstPlan);
    this.secondPlan = secondPlan;
    this.setContainedBinding(secondPlan);
    this.actionButton = actionButton;
    this.group = group;
    this.closeButton = closeButton;
    this.image = image;
    this.image2 = image2;
    this.thirdPlan = thirdPlan;
    this.setContainedBinding(thirdPlan);
    this.group2 = group2;
    this.fourthPlan = fourthPlan;
    this.setContainedBinding(fourthPlan);
    this.fifthPlan = fifthPlan;
    this.setContainedBinding(fifthPlan);
    this.sixthPlan = sixthPlan;
    this.setContainedBinding(sixthPlan);
    this.seventhPlan = seventhPlan;
    this.setContainedBinding(seventhPlan);
    this.titleText = titleText;
    this.eighthPlan = eighthPlan;
    this.setContainedBinding(eighthPlan);
    this.progressBar = progressBar;
    this.ninthPlan = ninthPlan;
    this.setContainedBinding(ninthPlan);
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static PremiumUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PremiumUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, no parent layout parameters are applied during
    // inflation.
    return (PremiumUpsellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_premium_upsell_new, null, false, component);
  }
}
