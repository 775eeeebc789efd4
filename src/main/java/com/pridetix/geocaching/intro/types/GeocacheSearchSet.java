/*
 * Declares an empty class with no fields or methods.
 */
package com.pridetix.geocaching.intro.types;

public class GeocacheSearchSet {
}
