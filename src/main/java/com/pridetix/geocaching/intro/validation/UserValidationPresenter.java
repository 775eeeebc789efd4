package com.pridetix.geocaching.intro.validation;

import com.pridetix.geocaching.intro.presenters.MvpPresenter;

/**
 * Description of the UserValidation MVP module's Presenter dependency on the corresponding View,
 * as well as the View's required Event triggers.
 *
 */
public abstract class UserValidationPresenter
        extends MvpPresenter<UserValidationView> {
    /**
     * Receives validation results for the presenter to turn into view states.
     */
    public abstract void onStatusUpdate(ValidationObject validationObject);
    /**
     * Receives view clicks; CONTINUE is the only event defined.
     */
    public abstract void onClick(UserValidationMvp.ClickEvent clickEvent);
}
