/*
 * Models the signature list screen's states, where SignaturesListViewModel publishes Loaded only
 * for a non-empty list and Empty otherwise.
 */
package com.pridetix.geocaching.intro.signatures

import com.pridetix.geocaching.intro.database.signatures.Signature

sealed class SignaturesListState {

    data object Empty : SignaturesListState()
    data object Loading : SignaturesListState()
    data object Error : SignaturesListState()

    class Loaded(val signatures: List<Signature>) : SignaturesListState()
}
