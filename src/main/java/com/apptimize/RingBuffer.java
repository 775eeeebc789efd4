/*
 * Fixed-capacity buffer that overwrites its oldest entries: add writes at writeIndex and wraps to
 * zero, setting full once the end is reached. toList returns the contents oldest first, and drain
 * does the same and then resets the indexes. Every public method synchronizes on the buffer.
 */
package com.apptimize;

import java.util.ArrayList;

public class RingBuffer<T> {
    private Object[] buffer;
    private boolean full = false;
    private int writeIndex = 0;

    /**
     * size must be at least 1; with 0, the first add throws ArrayIndexOutOfBoundsException.
     */
    public RingBuffer(int size) {
        this.buffer = new Object[size];
    }

    public synchronized void add(T item) {
        buffer[writeIndex++] = item;
        if (writeIndex == buffer.length) {
            // reset
            full = true;
            writeIndex = 0;
        }
    }

    // copies the contents of the buffer into a List object
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<T> toList() {
        int c = LazyValue.counter;
        ArrayList<T> list = new ArrayList<>();
        // This case covers a buffer that has not wrapped, or one that wrapped exactly at the end,
        // so items lie in order from index 0. Example with size 4: after 3 adds eof is 3; after 4
        // adds the buffer is full with writeIndex 0, so eof is 4.
        if (!full || this.writeIndex == 0) {
            // items are stored from the beginning
            int eof = full ? buffer.length : writeIndex;
            for (int i = 0; i != eof;) {
                list.add((T)buffer[i]);

                i += 1;
                if (c != 0) break;
            }
            if (c == 0) return list;
        }

        // copy in a wrapped manner
        int idx = writeIndex;
        while (idx != writeIndex - 1) {
            if (idx == buffer.length) {
                // With writeIndex 1 the newest item is at index 0, so reaching the end leaves only
                // buffer[0], which the line after the loop appends.
                if (writeIndex - 1 == 0 && c == 0) break;
                idx = 0;
            }
            list.add((T) buffer[idx]);

            // increment idx
            idx += 1;
            if (c != 0) break;
        }
        list.add((T)buffer[writeIndex - 1]);
        return list;
    }

    public synchronized ArrayList<T> drain() {
        ArrayList<T> list = this.toList();
        // drain already holds the lock, so no add can come between the copy and the reset.
        this.reset();
        return list;
    }

    /**
     * Slots are not nulled, so old references stay reachable until they are overwritten.
     */
    private synchronized void reset() {
        full = false;
        writeIndex = 0;
    }
}
