/*
 * Lets a Tape FileObjectQueue store entries as JSON. toStream writes an object out as JSON text,
 * and from parses stored bytes back into the given class.
 */
package com.pridetix.geocaching.intro.util

import com.google.gson.Gson
import com.squareup.tape.FileObjectQueue
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer

class GsonSerializer<T>(
    private val gson: Gson,
    private val type: Class<T>
) : FileObjectQueue.Converter<T> {
    @Throws(IOException::class)
    override fun toStream(o: T, bytes: OutputStream) {
        // Uses the platform default charset, as the reader in from does, so both sides must keep
        // agreeing.
        val writer: Writer = OutputStreamWriter(bytes)
        gson.toJson(o, writer)
        // Closing flushes buffered text into bytes, so without it the entry could be written
        // incomplete; it also closes the underlying stream.
        writer.close()
    }

    override fun from(bytes: ByteArray): T? {
        val reader = InputStreamReader(ByteArrayInputStream(bytes))
        return gson.fromJson(reader, type)
    }
}
