/*
 * View contract for sharing: link text, messages, titled dialogs and dismissal.
 */
package com.pridetix.geocaching.intro.mvp;

public interface ShareView {
    void showLink(String text);

    void showMessage(String message);

    void dismiss();

    void showDialog(String title, String message);
}
