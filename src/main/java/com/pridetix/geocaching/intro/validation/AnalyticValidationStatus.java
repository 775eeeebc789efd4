/*
 * Lists three login situations compared with an email link, each carrying a fixed readable label
 * returned by getLabel.
 */
package com.pridetix.geocaching.intro.validation;

public enum AnalyticValidationStatus {
    NO_USER("App not logged in"),
    SAME_USER("App logged in, same username as email link"),
    DIFFERENT_USER("App logged in, different username than the email link");

    private final String label;

    public final String getLabel() {
        return label;
    }

    private AnalyticValidationStatus(String message) {
        this.label = message;
    }
}
