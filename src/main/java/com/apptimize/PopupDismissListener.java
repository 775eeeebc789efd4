/*
 * On an activity callback, removes the popup from the session's fragment cache and then flushes
 * the session.
 */
package com.apptimize;

import android.app.Activity;

class PopupDismissListener extends NamedComponent {
    final SessionManager sessionManager;
    final ValueHolder popup;

    PopupDismissListener(SessionManager sessionManager, ValueHolder popup) {
        this.sessionManager = sessionManager;
        this.popup = popup;
    }

    @Override
    public void onActivity(Activity activity) {
        sessionManager.fragmentCache.remove(popup);
        sessionManager.flush();
    }
}
