/*
 * Rebuilds the signature item screen's navigation argument from a Bundle by reading the integer
 * stored under "signatureId". If the key is absent, it uses 0.
 */
package com.pridetix.geocaching.intro.signatures

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignatureItemFragmentArgs(
    val signatureId: Int = 0
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignatureItemFragmentArgs {
            bundle.classLoader = SignatureItemFragmentArgs::class.java.classLoader
            return SignatureItemFragmentArgs(
                signatureId = if (bundle.containsKey("signatureId")) {
                    bundle.getInt("signatureId")
                } else {
                    // The value 0 matches the constructor default.
                    0
                }
            )
        }
    }
}
