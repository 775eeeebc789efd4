package com.pridetix.geocaching.intro.fragments.settings

/**
 * Where saving the legal screen's consent settings stands (LegalFragmentViewModel.saveState).
 */
sealed class SaveState {
    data object Idle : SaveState()

    data object Saving : SaveState()

    /** Saved; consumeSaveSuccess reports it once. */
    data object Saved : SaveState()

    /** [error] is the message's string resource id. */
    data class Error(val error: Int) : SaveState()
}
