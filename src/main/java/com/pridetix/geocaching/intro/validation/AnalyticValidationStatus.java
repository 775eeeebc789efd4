package com.pridetix.geocaching.intro.validation;

public enum AnalyticValidationStatus {
    NO_USER("App not logged in"),
    SAME_USER("App logged in, same username as email link"),
    DIFFERENT_USER("App logged in, different username than the email link");

    /**
     * The message is accepted but not stored, so it cannot be read back.
     */
    private AnalyticValidationStatus(String message) {
    }
}
