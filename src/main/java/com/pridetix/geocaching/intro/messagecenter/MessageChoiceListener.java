/*
 * Passes a selection from a single-choice list dialog to ConversationActivity along with the
 * message the listener was built for. The string and both integers reach onMessageOptionSelected
 * unchanged.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment;
import com.pridetix.geocaching.intro.types.igc.Message;

public final class MessageChoiceListener implements SingleChoiceListItemDialogFragment.SingleChoiceSelectionListener {
    public final ConversationActivity activity;
    public final Message message;

    public MessageChoiceListener(ConversationActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onItemSelected(String str, int i, int i2) {
        this.activity.onMessageOptionSelected(this.message, str, i, i2);
    }
}
