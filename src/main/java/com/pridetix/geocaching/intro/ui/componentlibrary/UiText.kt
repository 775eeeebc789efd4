package com.pridetix.geocaching.intro.ui.componentlibrary

/** Text for the sign-up and login screens' direction lines; DrawDirectionText draws the Text form. */
sealed interface UiText {
    data class Text(val text: String) : UiText
}
