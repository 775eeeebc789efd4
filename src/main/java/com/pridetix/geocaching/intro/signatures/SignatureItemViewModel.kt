/*
 * Holds the single-signature screen state and forwards writes to SignatureRepository.
 * buildInitialItemState runs in viewModelScope and publishes either Empty for id 0 or Loaded with
 * the fetched signature, which callers observe through getState. addSignature and updateSignature
 * launch writes that never change the state.
 */
package com.pridetix.geocaching.intro.signatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.database.signatures.Signature
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SignatureItemViewModel(
    private val signaturesRepo: SignatureRepository
) : ViewModel() {

    companion object {}

    private val state = MutableStateFlow<SignatureItemState>(SignatureItemState.Empty)
    fun getState(): StateFlow<SignatureItemState> = state

    fun buildInitialItemState(signatureId: Int) {
        viewModelScope.launch {
            // Id 0 is the navigation default and means no signature was passed, so nothing is
            // fetched.
            if (signatureId == 0) {
                state.value = SignatureItemState.Empty
            } else {
                val signature = signaturesRepo.getSignature(signatureId)
                Objects.toString(signature)
                state.value = SignatureItemState.Loaded(signature)
            }
        }
    }

    fun addSignature(signature: Signature) {
        viewModelScope.launch {
            signaturesRepo.addSignature(signature)
        }
    }

    fun updateSignature(signature: Signature) {
        viewModelScope.launch {
            signaturesRepo.updateSignature(signature)
        }
    }
}
