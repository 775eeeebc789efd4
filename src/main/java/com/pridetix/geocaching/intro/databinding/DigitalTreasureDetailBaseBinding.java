/*
 * Holds the views of the digital treasure detail screen: an included banner binding, the icon with
 * its lock overlay, the text fields and a call-to-action text. DigitalTreasureDetailBinding finds
 * the views and passes all thirteen to the constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DigitalTreasureDetailBaseBinding extends ViewDataBinding {

    public final TextView campaignHomeCta;
    public final TitleBinding campaignBanner;
    public final TextView digitalTreasureCollected;
    public final TextView digitalTreasureDescription;
    public final TextView digitalTreasureLevel;
    public final TextView digitalTreasureTitle;
    public final TextView treasureTypeInstructions;
    public final ConstraintLayout digitalTreasureDetailView;
    public final ImageView digitalTreasureIcon;
    public final ImageView lockOverlay;
    /**
     * Receives thirteen views and keeps ten. The scroll frame, the second ConstraintLayout and the
     * separator are accepted but not stored. In DigitalTreasureDetailBinding the first
     * ConstraintLayout is the root view from slot 0.
     */
    protected DigitalTreasureDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBinding campaignBanner, TextView campaignHomeCta, ScrollView contentFrame, TextView digitalTreasureCollected, TextView digitalTreasureDescription, ConstraintLayout digitalTreasureDetailView, ConstraintLayout digitalTreasureDetailView2, ImageView digitalTreasureIcon, TextView digitalTreasureLevel, TextView digitalTreasureTitle, ImageView lockOverlay, View treasureSeparator, TextView treasureTypeInstructions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.campaignBanner = campaignBanner;
        // Registers the banner as a contained binding so that parent rebinds reach it. It is the
        // only nested binding on this screen.
        setContainedBinding(this.campaignBanner);
        this.campaignHomeCta = campaignHomeCta;
        this.digitalTreasureCollected = digitalTreasureCollected;
        this.digitalTreasureDescription = digitalTreasureDescription;
        this.digitalTreasureDetailView = digitalTreasureDetailView;
        this.digitalTreasureIcon = digitalTreasureIcon;
        this.digitalTreasureLevel = digitalTreasureLevel;
        this.digitalTreasureTitle = digitalTreasureTitle;
        this.lockOverlay = lockOverlay;
        this.treasureTypeInstructions = treasureTypeInstructions;
    }

}
