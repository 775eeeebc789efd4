/*
 * View that TextEntryPresenter drives to show hints, errors, or a result with its guid, and to
 * dismiss itself.
 */
package com.pridetix.geocaching.intro.contract;

public interface TextEntryView {

    void showTextHint(String hint);

    void showTextResult(String text, String guid);

    void showTextError(String hint);

    void dismiss();
}
