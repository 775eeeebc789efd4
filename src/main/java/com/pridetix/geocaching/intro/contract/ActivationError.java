/*
 * The three failure kinds passed to TrackableView.showActivationError when a trackable cannot be
 * shown.
 */
package com.pridetix.geocaching.intro.contract;

public enum ActivationError {
    GENERAL,
    INVALID_CODE,
    NOT_ACTIVATED
}
