/*
 * Declares three plain swivel mode constants that carry no fields or behavior.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design;

public enum SwivelMode {
    DEFAULT,
    CENTERED_ON_USER,
    ROTATE_ACTIVE
}
