package com.pridetix.geocaching.intro.signatures

/**
 * A choice made in a signature's bottom sheet, for the signature with [id].
 */
sealed class SignatureInteraction {
    abstract val id: Int

    data class Edit(override val id: Int) : SignatureInteraction()
    data class Delete(override val id: Int) : SignatureInteraction()
}
