/*
 * Holds the views of the digital treasure statistics screen. It has two included bindings, an
 * error panel and a loading header, along with a custom chart view, a vertical title, a container,
 * a constraint group, a scroll view and text labels. The constructor receives every view of the
 * layout but keeps only a subset as public fields.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DigitalTreasureStatsBaseBinding extends ViewDataBinding {

  public final TextView statsTitle;
  public final TextView verticalTitleLabel;
  /**
   * A custom view from the app's statistics package. Only its type is fixed here.
   */
  public final com.pridetix.geocaching.intro.statistics.melsalia.MelsaLiaView melsaLia;
  public final IncompleteStateBaseBinding genericError;
  public final androidx.constraintlayout.widget.Group guideGroup;
  public final LinearLayout statsContainer;
  public final LoadingViewBaseBinding statsHeader;
  public final androidx.constraintlayout.widget.ConstraintLayout root;
  public final ScrollView scrollView;
  public final com.pridetix.geocaching.intro.statistics.melsalia.VerticalTextView verticalTitle;
  public final TextView possiblePlaceholder;
  /**
   * Receives eighteen views and keeps eleven. The footer, stats and title labels, the second
   * vertical label, both guidelines and the achieved placeholder button are received but not
   * stored.
   */
  protected DigitalTreasureStatsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView footerLabel, TextView statsTitle, TextView verticalTitleLabel, com.pridetix.geocaching.intro.statistics.melsalia.VerticalTextView verticalTitle, com.pridetix.geocaching.intro.statistics.melsalia.MelsaLiaView melsaLia, IncompleteStateBaseBinding genericError, LoadingViewBaseBinding statsHeader, TextView statsLabel, TextView statsTitleLabel, LinearLayout statsContainer, TextView verticalTitleLabel2, androidx.constraintlayout.widget.Guideline guideStart, androidx.constraintlayout.widget.Guideline guideEnd, androidx.constraintlayout.widget.Group guideGroup, Button achievedPlaceholder, androidx.constraintlayout.widget.ConstraintLayout root, ScrollView scrollView, TextView possiblePlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statsTitle = statsTitle;
    this.verticalTitleLabel = verticalTitleLabel;
    this.verticalTitle = verticalTitle;
    this.melsaLia = melsaLia;
    this.genericError = genericError;
    // Registers the error panel as a contained binding, so parent rebinds reach it.
    setContainedBinding(this.genericError);
    this.statsHeader = statsHeader;
    // The loading header is the second contained binding, registered the same way.
    setContainedBinding(this.statsHeader);
    this.statsContainer = statsContainer;
    this.guideGroup = guideGroup;
    this.root = root;
    this.scrollView = scrollView;
    this.possiblePlaceholder = possiblePlaceholder;
  }

}
