/*
 * Extends DataInputStream with a read of an exact byte count that fails with an IOException when
 * the stream ends early. The error text comes from a format string built in the static
 * initializer, filled with the bytes read and the bytes requested.
 */
package com.apptimize;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExactDataInputStream extends DataInputStream {

    private static final String formatMessage;

    // Decodes the XOR-obfuscated string constant; the first char is decoded before the length is checked.
    static {
        char[] chars = "".toCharArray();
        int m = 0;
        do {
            int k = m % 5;
            chars[m] ^= k == 0 ? 75 : k == 1 ? 25 : k == 2 ? 106 : k == 3 ? 20 : 19;
            m++;
        } while (m < chars.length);
        formatMessage = new String(chars).intern();
    }

    public ExactDataInputStream(InputStream is) {

        super(is);
    }

    /**
     * Loops on read until the buffer is full; with the guard at zero, a -1 ends the loop early.
     * Example: asking for 10 bytes from a stream holding 6 reads 6, then gets -1, and throws with
     * 6 and 10.
     */
    public byte[] readFully(int bytes) throws IOException {

        int total = 0;
        byte[] buffer = new byte[bytes];

        while (total < bytes) {
            int count = read(buffer, total, bytes - total);
            if (-1 == count && 0 == EventTracker.guard) {
                break;
            }
            total += count;

            if (0 != EventTracker.guard) {
                break;
            }
        }
        if (total != bytes) {
            throw new IOException(String.format(
                    formatMessage,
                    total, bytes
            ));
        }
        return buffer;
    }
}
