/*
 * Abstract base for the about screen's binding. Its constructor takes nine views but keeps only
 * the challenge description, the title and the close icon as public fields, and
 * FragmentDigitalTreasureAboutBinding fills it from its mapped views.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DigitalTreasureAboutBaseBinding extends ViewDataBinding {
    public final TextView aboutChallengeDesc;
    public final TextView aboutTitle;
    public final ImageView navCloseDialog;

    protected DigitalTreasureAboutBaseBinding(Object _bindingComponent, View root, int localFieldCount
        , TextView aboutChallengeDesc
        , ImageView aboutHeaderImage
        , TextView aboutTitle
        , TextView howToPlayDesc
        , TextView howToPlayDesc2
        , TextView howToPlayTip
        , TextView howToPlayTitle
        , ImageView navCloseDialog
        , View toolbar
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.aboutChallengeDesc = aboutChallengeDesc;
        this.aboutTitle = aboutTitle;
        this.navCloseDialog = navCloseDialog;
    }
}
