/*
 * Builds the navigation action to the signature item screen. The companion factory wraps the id in
 * a private NavDirections, whose arguments getter writes it into a new Bundle under "signatureId",
 * the key that SignatureItemFragmentArgs.fromBundle reads back.
 */
package com.pridetix.geocaching.intro.signatures

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class SignatureItemFragmentDirections private constructor() {
    private data class ToSignatureItemFragment(
        val signatureId: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.toSignatureItemFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("signatureId", this.signatureId)
                return result
            }
    }

    companion object {
        fun toSignatureItemFragment(signatureId: Int = 0): NavDirections =
            SignatureItemFragmentDirections.ToSignatureItemFragment(signatureId)
    }
}
