/*
 * Encrypts and decrypts records with a cipher built for each record from the suite, key material,
 * content type, payload length and a sequence number. Encryption builds its cipher from the write
 * counter, writes that counter into the payload through the encrypt callback, then advances it.
 * Decryption reads the stored number back and passes it, along with its own read counter, when
 * building the cipher.
 */
package app.crypto2

import jh.lengthOf
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import xg.CipherSuite
import xg.FilterBodyBinding

class RecordCipher(private val suite: CipherSuite,
                   private val keyMaterial: ByteArray): RecordCodec {

    private var readSequence: Long = 0
    private var writeSequence: Long = 0

    override fun encrypt(record: FilterBodyBinding): FilterBodyBinding {
        val cipher = createEncryptCipher(suite, keyMaterial, record.contentType, lengthOf(record.payload).toInt(), writeSequence, writeSequence)
        // Captured before the increment, so the callback writes the same value the cipher was
        // built with.
        val sequenceNumber = writeSequence
        // The record carries the sequence number it was encrypted with
        val payload = record.payload.encrypt(cipher) { writeLong(sequenceNumber) }
        writeSequence++
        return FilterBodyBinding(contentType = record.contentType,
                                payload = payload)
    }

    @Throws(InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class)
    override fun decrypt(record: FilterBodyBinding): FilterBodyBinding {
        val payload = record.payload
        val recordSize = lengthOf(payload)
        // This read must come before the cipher is built, because the cipher depends on the number
        // it yields.
        val sequenceNumber = payload.readLong()
        // The current read counter is passed and then incremented, so the first decrypted record
        // uses 0.
        val cipher = createDecryptCipher(suite, keyMaterial, record.contentType, recordSize.toInt(), sequenceNumber, readSequence++)
        return FilterBodyBinding(contentType = record.contentType,
                                version = record.version,
                                payload = payload.decrypt(cipher))
    }
}
