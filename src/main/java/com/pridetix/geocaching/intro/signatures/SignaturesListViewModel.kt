/*
 * Publishes the signatures list to the list screen as a StateFlow. buildSignatureListState loads
 * all signatures in viewModelScope and maps an empty result to Empty and anything else to Loaded.
 * deleteSignature removes a row and then rebuilds the list.
 */
package com.pridetix.geocaching.intro.signatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SignaturesListViewModel(
    private val signaturesRepo: SignatureRepository
) : ViewModel() {

    companion object {}

    private val state = MutableStateFlow<SignaturesListState>(SignaturesListState.Empty)
    fun getState(): StateFlow<SignaturesListState> = state

    fun buildSignatureListState() {
        viewModelScope.launch {
            val list = signaturesRepo.getSignatures()
            list.size
            if (list.isEmpty()) {
                state.value = SignaturesListState.Empty
            } else {
                state.value = SignaturesListState.Loaded(list)
            }
        }
    }

    fun deleteSignature(signatureId: Int) {
        viewModelScope.launch {
            signaturesRepo.deleteSignature(signatureId)
            // This runs after the delete finishes in the same coroutine, so the reloaded list no
            // longer contains the removed signature.
            buildSignatureListState()
        }
    }
}
