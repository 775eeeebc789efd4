/*
 * Dialog button listener that forwards the dialog and the clicked button index unchanged to
 * onRatingAcceptClick on the MainActivity captured at construction.
 */
package com.pridetix.geocaching.intro.main;

import android.content.DialogInterface;

public final class RatingAcceptClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RatingAcceptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.onRatingAcceptClick(dialogInterface, i);
    }
}
