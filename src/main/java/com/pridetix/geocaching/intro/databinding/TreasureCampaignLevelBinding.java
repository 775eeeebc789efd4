/*
 * Abstract binding for the digital_treasure_campaign_level_component layout. It exposes a nested
 * IncludedViewBinding plus the level's container, divider, dot flexbox, two reward images, Lottie
 * animation and labels under shorter field names. The constructor maps layout-named arguments onto
 * those fields; for example, treasureQuizTreasureDots becomes flexbox and
 * treasureQuizTreasureLevelNotAvailable becomes progressText. It also registers the nested binding
 * with setContainedBinding. inflate uses either the default component or a given one and passes
 * the layout to ViewDataBinding.inflateInternal.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.pridetix.geocaching.intro.R;

public abstract class TreasureCampaignLevelBinding extends ViewDataBinding {
  @Nullable
  public final IncludedViewBinding includedBinding;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final LottieAnimationView lottieTreasure;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView quizTreasureLevelName;

  @NonNull
  public final ConstraintLayout root;

  /**
   * treasureQuizRewardImageViewContainer, treasureQuizSelectedLevel and treasureQuizTreasureLevels
   * are accepted but not stored.
   */
  protected TreasureCampaignLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludedViewBinding includedView, ConstraintLayout littleBoxContainer, ConstraintLayout root,
      View separator, ImageView treasureImageView2, TextView treasureQuizLevelName,
      ImageView treasureQuizRewardImageView, ConstraintLayout treasureQuizRewardImageViewContainer,
      ImageView treasureQuizRewardImageViewParling, ConstraintLayout treasureQuizSelectedLevel,
      FlexboxLayout treasureQuizTreasureDots, TextView treasureQuizTreasureLevelNotAvailable,
      ConstraintLayout treasureQuizTreasureLevels, LottieAnimationView treasureQuizTreasureLottie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedBinding = includedView;
    // Makes this binding the containing binding of the nested one, right after the field is
    // assigned.
    this.setContainedBinding(this.includedBinding);
    this.container = littleBoxContainer;
    this.divider = separator;
    this.flexbox = treasureQuizTreasureDots;
    this.image = treasureQuizRewardImageView;
    this.image2 = treasureQuizRewardImageViewParling;
    this.lottieTreasure = treasureQuizTreasureLottie;
    // The level-not-available label is exposed under the name progressText.
    this.progressText = treasureQuizTreasureLevelNotAvailable;
    this.quizTreasureLevelName = treasureQuizLevelName;
    this.root = root;
  }

  @NonNull
  public static TreasureCampaignLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TreasureCampaignLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the inflated view joins root depends on attachToRoot.
    return (TreasureCampaignLevelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.digital_treasure_campaign_level_component, root, attachToRoot, component);
  }
}
