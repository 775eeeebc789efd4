/*
 * Maps an event from com.b.b.c.b_2 to true when its view's text is empty, which drives the link
 * button's enabled state; one shared instance is enough because it holds no state.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.TextView;

final class EmptyTextPredicate implements g.c.g_2<com.b.b.c.b_2, Boolean> {
    public static final EmptyTextPredicate instance = new EmptyTextPredicate();

    public final boolean isTextEmpty(com.b.b.c.b_2 it) {
        View view = it.a();
        return !(((CharSequence) ((TextView) view).getText()).length() > 0);
    }

    @Override
    public Boolean call(com.b.b.c.b_2 it) {
        return Boolean.valueOf(isTextEmpty(it));
    }
}
