package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

/**
 * validateText only checks the input; submitText sends it, with outcomes shown through
 * showTextResult or showTextError.
 */
public abstract class TextEntryPresenter extends BasePresenter<TextEntryView> {

    /**
     * Checks if the entered text is valid
     *
     * @param text the text to validate
     */
    public abstract void validateText(String text);

    /**
     * Submits the entered text
     *
     * @param text the text to submit
     */
    public abstract void submitText(String text);
}
