/*
 * A public no-op click lambda that performs no work when invoked.
 */
package com.pridetix.geocaching.intro.util.compose

val NoRippleClickableAction: () -> Unit = {}
