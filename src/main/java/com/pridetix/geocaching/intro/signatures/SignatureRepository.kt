/*
 * Wraps SignatureDao in suspend functions that callers must run in a coroutine. Each method calls
 * one DAO method and returns its result unchanged.
 */
package com.pridetix.geocaching.intro.signatures

import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.database.signatures.SignatureDao
import java.util.Objects

class SignatureRepository(
    private val signaturesDao: SignatureDao
) {
    companion object {}

    suspend fun addSignature(signature: Signature) {
        Objects.toString(signature)
        signaturesDao.insertSignature(signature)
    }

    suspend fun getSignature(signatureId: Int): Signature {
        return signaturesDao.getSignature(signatureId)
    }

    suspend fun getSignatures(): List<Signature> {
        return signaturesDao.getAllSignatures()
    }

    suspend fun updateSignature(signature: Signature) {
        Objects.toString(signature)
        // Updates pass the row's fields one by one, with the id selecting the row to overwrite,
        // while addSignature passes the whole entity.
        signaturesDao.saveSignature(
            signature.id,
            signature.name,
            signature.text,
            signature.isDefault
        )
    }

    suspend fun deleteSignature(signatureId: Int) {
        signaturesDao.deleteSignature(signatureId)
    }
}
