/*
 * Represents a toggle as either disabled, or enabled while holding its on/off value.
 */
package com.pridetix.geocaching.intro.geocachedetails

sealed class ToggleState {
    class Enabled(val enabled: Boolean) : ToggleState()
    object Disabled : ToggleState()
}
