/*
 * Two outcomes, success and error, each paired with a fixed label that getLabel returns.
 */
package com.pridetix.geocaching.intro.validation;

public enum AnalyticValidationResult {

    SUCCESS("Success"),
    ERROR("Error");

    private final String label;

    public final String getLabel() {
        return label;
    }



    AnalyticValidationResult(String label) {

        this.label = label;
    }
}
