/*
 * Models the four states of the single-signature screen, where only Loaded carries data: the
 * Signature to show.
 */
package com.pridetix.geocaching.intro.signatures

import com.pridetix.geocaching.intro.database.signatures.Signature

sealed class SignatureItemState {

    data object Empty : SignatureItemState()
    data object Loading : SignatureItemState()
    data object Error : SignatureItemState()

    class Loaded(val signature: Signature) : SignatureItemState()
}
