package com.pridetix.geocaching.intro.validation;

/**
 * Contract of the user validation screen.
 */
public interface UserValidationMvp {
    /**
     * Clicks the view forwards to the presenter's onClick; CONTINUE is the only value.
     */
    enum ClickEvent {
        CONTINUE
    }
}
