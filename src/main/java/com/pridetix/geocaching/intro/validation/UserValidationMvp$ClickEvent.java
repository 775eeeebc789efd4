package com.pridetix.geocaching.intro.validation;

/**
 * Clicks the view forwards to the presenter's onClick; CONTINUE is the only value.
 */
public enum UserValidationMvp$ClickEvent {
    CONTINUE
}
