/*
 * Defines a package-private enum with three constants: ACTIVE, INACTIVE and DORMANT.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar;

enum ThumbState {
    ACTIVE,
    INACTIVE,
    DORMANT
}
