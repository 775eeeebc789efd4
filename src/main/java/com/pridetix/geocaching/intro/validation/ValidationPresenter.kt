/*
 * Defines the user validation presenter contract: subclasses must validate a given object and
 * handle click events from the view.
 */
package com.pridetix.geocaching.intro.validation

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class ValidationPresenter : BasePresenter<UserValidationView>() {
    abstract fun validate(validationObject: ValidationObject)
    abstract fun handleClick(clickEvent: UserValidationMvp.ClickEvent)
}
