/*
 * Returns true when the text of the view taken from the edit event, cast to TextView, is empty;
 * the untyped call casts the event and defers to the typed one.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.TextView;

final class EmptyTextFilter implements g.c.g_2 {
    EmptyTextFilter() {
    }

    @Override
    public Object call(Object event) {
        return call((com.b.b.c.b_2) event);
    }

    public final boolean call(com.b.b.c.b_2 editTextEditEvent) {
        View view = editTextEditEvent.a();
        // Only the length is checked, so whitespace counts as text.
        if (((TextView) view).getText().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final EmptyTextFilter INSTANCE = new EmptyTextFilter();
}
