/*
 * Switches the username form between its idle and linking looks: linkSocialAccount calls
 * setLinkingState(true) before sending a request, and LinkCompletionAction calls it with false
 * afterwards.
 */
package com.pridetix.geocaching.intro.activities;

import android.widget.Button;
import android.widget.EditText;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LinkingStateUpdater extends Lambda implements Function1 {
    final ChooseUsernameActivity activity;

    /**
     * true disables the field and the button and shows the linking_account label; false re-enables
     * both and restores the link_account label.
     */
    public final void setLinkingState(boolean isLinking) {
        EditText ed = (EditText) this.activity._$_findCachedViewById(ViewIds.edit_user);
        ed.setEnabled(!isLinking);
        Button button_link_account = (Button) this.activity._$_findCachedViewById(ViewIds.button_link_account);
        button_link_account.setEnabled(!isLinking);
        Button button_link_account2 = (Button) this.activity._$_findCachedViewById(ViewIds.button_link_account);
        button_link_account2.setText(this.activity.getString(isLinking ? R.string.linking_account : R.string.link_account));
    }

    LinkingStateUpdater(ChooseUsernameActivity activity) {
        // The 1 is the arity of this Function1.
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object p1) {
        // invoke only accepts a Boolean argument; any other type fails the cast.
        setLinkingState(((Boolean) p1).booleanValue());
        return Unit.INSTANCE;
    }
}
