/*
 * Dialog button listener that forwards the dialog and the clicked button index unchanged to
 * onRatingLaterClick on the MainActivity captured at construction.
 */
package com.pridetix.geocaching.intro.main;

import android.content.DialogInterface;

public final class RatingLaterClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RatingLaterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.onRatingLaterClick(dialogInterface, i);
    }
}
