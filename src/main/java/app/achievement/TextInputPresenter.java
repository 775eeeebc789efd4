/*
 * Abstract presenter bound to TextInputView whose only action submits two strings, text and
 * checkbox.
 */
package app.achievement;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class TextInputPresenter extends BasePresenter<TextInputView> {

    public abstract void submitText(String text, String checkbox);
}
