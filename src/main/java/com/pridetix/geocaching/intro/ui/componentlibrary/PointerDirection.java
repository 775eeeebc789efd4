/*
 * The four pointer directions plus a fifth value, GONE.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum PointerDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    GONE
}
