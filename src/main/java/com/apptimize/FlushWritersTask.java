/*
 * Flushes a MethodTracer's main writer and debug writer, each under its own lock, and then clears
 * the tracer's flushScheduled flag. A failure while flushing one writer is logged and does not
 * stop the other writer from being flushed or the flag from being cleared. The static block fills
 * the two error messages: index 0 for the main writer and index 1 for the debug writer.
 */
package com.apptimize;

import java.io.OutputStreamWriter;

class FlushWritersTask extends NamedRunnable {
    private static final String[] messages;
    final MethodTracer outer;

    FlushWritersTask(MethodTracer outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A null writer is skipped without logging anything.
        if(this.outer.writer != null) {
            OutputStreamWriter writer = this.outer.writer;
            // Synchronizing on the writer object excludes any other code that synchronizes on the
            // same writer while the flush runs.
            synchronized(writer) {
                try {
                    this.outer.writer.flush();
                } catch (Exception e) {
                    // The exception is logged and swallowed, so control still reaches the debug
                    // writer.
                    Logger.errorThrown(MethodTracer.tag, messages[0], e);
                }
            }
        }

        if(this.outer.debugWriter != null) {
            OutputStreamWriter debugWriter = this.outer.debugWriter;
            synchronized(debugWriter) {
                try {
                    this.outer.debugWriter.flush();
                } catch (Exception e) {
                    Logger.errorThrown(MethodTracer.tag, messages[1], e);
                }
            }
        }

        // The flag is cleared after both flush attempts, even when one of them failed.
        this.outer.flushScheduled = false;
    }

    static {
        // The loop runs twice: the first pass stores slot 0 and sets first to 0, and the second
        // stores slot 1 and assigns the array to messages.
        String[] decoded = new String[2];
        String encoded = "";
        byte first = -1;
        int slot = 0;

        while(true) {
                char[] chars = encoded.toCharArray();
                int index = 0;
                do {
                    char key;
                    switch(index % 5) {
                        case 0:
                            key = 100;
                            break;
                        case 1:
                            key = 17;
                            break;
                        case 2:
                            key = 71;
                            break;
                        case 3:
                            key = 107;
                            break;
                        default:
                            key = 127;
                    }

                    // Each character is XOR-ed with the key for its position modulo 5.
                    chars[index] = (char)(chars[index] ^ key);
                    ++index;
                } while(index < chars.length);

                String value = (new String(chars)).intern();
                if(first != 0) {
                    decoded[slot] = value;
                    first = 0;
                    ++slot;
                    encoded = "";
                    continue;
                }

                decoded[slot] = value;
                messages = decoded;
                break;
            }

    }
}
