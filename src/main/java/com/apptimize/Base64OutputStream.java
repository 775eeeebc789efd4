/*
 * Buffers bytes written through it and, unless in pass-through mode, turns each full group of
 * input bytes into an output block via Base64Encoder before handing it to the wrapped stream. The
 * constructor reads option bits: 0x1 selects the path with 3-byte groups, and 0x8 turns on a
 * newline after every 76 output characters. write(byte[],int,int) feeds write(int) one byte at a
 * time, and close calls finishEncoding to flush a partial group. The group buffer, its position
 * and the line length persist across calls, so bytes must arrive in order and close must come
 * last.
 */
package com.apptimize;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream
    extends FilterOutputStream {
    private boolean breakLines;
    /**
     * Holds the input bytes of the current group; bufferPos counts the filled slots, from 0 up to
     * bufferSize.
     */
    private byte[] buffer;
    private int bufferPos;
    private int bufferSize;
    private byte[] encodeTable;
    private boolean passThrough;
    /**
     * Four-byte scratch output reused for every encoded block.
     */
    private byte[] outBuffer;
    private boolean urlSafe;
    private int options;
    /**
     * Output characters since the last newline; only consulted when breakLines is set.
     */
    private int lineLength;
    private static final String[] messages;

    public Base64OutputStream(final OutputStream out, final int options) {
        super(out);
        final int flow = FlowCounter.value;
        this.breakLines = ((options & 0x8) != 0x0);
        this.urlSafe = ((options & 0x1) != 0x0);
        // For example, options 0x9 gives 3-byte groups with line breaks, while options 0x0 gives
        // 4-byte groups and no breaks.
        this.bufferSize = (this.urlSafe ? 3 : 4);
        this.buffer = new byte[this.bufferSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.passThrough = false;
        this.outBuffer = new byte[4];
        this.options = options;
        // write(int) indexes this table by the low 7 bits of each incoming byte.
        this.encodeTable = Base64Encoder.createEncodeTable(options);
        if (NamedRunnable.debugEnabled) {
            FlowCounter.value = flow + 1;
        }
    }

    public void finishEncoding()
        throws IOException {
        // With an empty buffer nothing is written, so a second call after a flush does nothing.
        if (this.bufferPos > 0) {
            if (this.urlSafe) {
                // The 1 or 2 leftover bytes are encoded as a last block, passing bufferPos rather
                // than bufferSize as the length.
                this.out.write(Base64Encoder.encodeBlock(this.outBuffer, this.buffer, this.bufferPos, this.options));
                this.bufferPos = 0;
                if (FlowCounter.value == 0) {
                    return;
                }
            }
            // A leftover partial group outside the 3-byte mode ends in an IOException.
            throw new IOException(com.apptimize.Base64OutputStream.messages[0]);
        }
    }

    @Override
    public void close()
        throws IOException {
        // Pending bytes must be flushed while the wrapped stream is still open; out is nulled
        // afterwards so the closed stream is no longer referenced.
        this.finishEncoding();
        super.close();
        this.buffer = null;
        this.out = null;
    }

    @Override
    public void write(final int theByte)
        throws IOException {
        final int flow = FlowCounter.value;
        // In pass-through mode bytes go straight to the wrapped stream with no buffering or
        // encoding.
        if (this.passThrough) {
            this.out.write(theByte);
            return;
        }
        if (this.urlSafe) {
            this.buffer[this.bufferPos++] = (byte)theByte;
            if (this.bufferPos < this.bufferSize) {
                return;
            }
            this.out.write(Base64Encoder.encodeBlock(this.outBuffer, this.buffer, this.bufferSize, this.options));
            // Each full group yields one 4-byte block, so with breakLines a newline (byte 10)
            // follows every 19 blocks, since 19 × 4 = 76.
            this.lineLength += 4;
            if (this.breakLines && this.lineLength >= 76) {
                this.out.write(10);
                this.lineLength = 0;
            }
            this.bufferPos = 0;
            if (flow == 0) {
                return;
            }
        }
        // Masking with 0x7F keeps the index in 0..127 even for negative byte values; only bytes
        // whose entry is above -5 are buffered.
        if (this.encodeTable[theByte & 0x7F] > -5) {
            this.buffer[this.bufferPos++] = (byte)theByte;
            if (this.bufferPos < this.bufferSize) {
                return;
            }
            // encodeInto reports how many bytes of outBuffer it filled, and only those encLen
            // bytes are written.
            final int encLen = Base64Encoder.encodeInto(this.buffer, 0, this.outBuffer, 0, this.options);
            this.out.write(this.outBuffer, 0, encLen);
            this.bufferPos = 0;
            if (flow == 0) {
                return;
            }
        }
        // For a byte that reached here unbuffered, an entry of exactly -5 is skipped silently and
        // any lower entry raises an IOException.
        if (this.encodeTable[theByte & 0x7F] != -5) {
            throw new IOException(com.apptimize.Base64OutputStream.messages[1]);
        }
    }

    @Override
    public void write(final byte[] theBytes, final int off, final int len)
        throws IOException {
        final int flow = FlowCounter.value;
        if (this.passThrough) {
            this.out.write(theBytes, off, len);
        }
        else {
            for (int i = 0; i < len; ++i) {
                // Routing through write(int) keeps grouping and line breaking identical to
                // single-byte writes.
                this.write(theBytes[off + i]);
                if (flow != 0) {
                    break;
                }
            }
        }
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(final String encoded) {
        final int[] key = { 8, 103, 78, 95, 119 };
        final char[] chars = encoded.toCharArray();
        // The key entry cycles with index mod 5, and interning makes equal results share one
        // String instance.
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= (char) key[index % 5];
        }
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }
}
