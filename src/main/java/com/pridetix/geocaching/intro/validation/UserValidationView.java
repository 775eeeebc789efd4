package com.pridetix.geocaching.intro.validation;

/**
 * Description of the UserValidation MVP module's View dependency on the corresponding Presenter.
 *
 */
public interface UserValidationView {
    /**
     * Receives UserValidationState subclasses such as LoadingState, SuccessState or ErrorState.
     */
    void showState(UserValidationState state);
    void onDone();
}
