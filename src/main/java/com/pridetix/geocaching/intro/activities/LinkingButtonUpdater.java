/*
 * Switches a LinkAccountActivity's link button between a linking state, disabled with the linking
 * label, and an idle state, enabled with the normal label.
 */
package com.pridetix.geocaching.intro.activities;

import android.widget.Button;

import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;

class LinkingButtonUpdater {
    public void setLinking(boolean linking) {
        // The button is looked up through getCachedView on each call, so this works only after the
        // activity's layout has been set.
        Button linkButton = (Button) this.activity.getCachedView(Ids.ViewIds.button_link);
        linkButton.setEnabled(!linking);
        linkButton = (Button) this.activity.getCachedView(Ids.ViewIds.button_link);
        LinkAccountActivity linkActivity = this.activity;
        int textRes;
        if (linking) {
            textRes = R.string.linking_account;
        } else {
            textRes = R.string.link_account;
        }

        String text = linkActivity.getString(textRes);
        linkButton.setText((CharSequence) text);
    }

    final LinkAccountActivity activity;

    LinkingButtonUpdater(LinkAccountActivity activity) {
        this.activity = activity;
    }
}
