/*
 * Abstract base binding for the campaign debug screen. It holds, as final fields, the two
 * ConstraintLayout containers, the start, end, date and time buttons, the title and selected-value
 * texts, a Switch and the two WOW buttons. It also holds the binding of an included treasure grid
 * and registers it as a contained binding. A concrete subclass locates every view and passes it in
 * through a fixed parameter order.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DebugCampaignBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerTop;

  @NonNull
  public final ConstraintLayout containerBottom;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button endButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button chooseDateButton;

  @NonNull
  public final Button chooseTimeButton;

  @NonNull
  public final TextView selectedDateText;

  @NonNull
  public final TextView selectedTimeText;

  @NonNull
  public final Switch debugDateSwitch;

  @NonNull
  public final DebugTreasureGridBinding treasureGridInclude;

  @NonNull
  public final Button wowGameboardButton;

  @NonNull
  public final Button wowLocalStateButton;

  /**
   * Parameters are positional and must match the subclass call exactly. Mixing up two Button or
   * two TextView arguments still compiles but wires the wrong views to the fields.
   */
  protected DebugCampaignBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerTop, ConstraintLayout containerBottom, Button startButton,
      Button endButton, TextView spare1, TextView titleText, TextView subtitleText, TextView spare2,
      Button chooseDateButton, Button chooseTimeButton, TextView selectedDateText, TextView spare3,
      TextView selectedTimeText, View spare4, Switch debugDateSwitch,
      DebugTreasureGridBinding treasureGridInclude, TextView spare5, Button wowGameboardButton,
      Button wowLocalStateButton, View spare6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerTop = containerTop;
    this.containerBottom = containerBottom;
    this.startButton = startButton;
    this.endButton = endButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.chooseDateButton = chooseDateButton;
    this.chooseTimeButton = chooseTimeButton;
    this.selectedDateText = selectedDateText;
    this.selectedTimeText = selectedTimeText;
    this.debugDateSwitch = debugDateSwitch;
    this.treasureGridInclude = treasureGridInclude;
    // Must follow the field assignment, because it registers the stored grid binding with this
    // binding as its container so that the grid's rebind requests are routed through this binding.
    setContainedBinding(this.treasureGridInclude);
    this.wowGameboardButton = wowGameboardButton;
    this.wowLocalStateButton = wowLocalStateButton;
  }
}
