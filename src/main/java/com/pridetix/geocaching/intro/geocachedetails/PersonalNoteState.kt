/*
 * Either shows the personal note area, with a flag for the add option, or hides it.
 */
package com.pridetix.geocaching.intro.geocachedetails

sealed class PersonalNoteState {
    class Visible(val showAddPersonalNote: Boolean) : PersonalNoteState()
    object Hidden : PersonalNoteState()
}
