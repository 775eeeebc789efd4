/*
 * Logs a debug message under ConfigStore's tag and then runs the supplied completion callback on
 * the same thread.
 */
package com.apptimize;

class CompletionLogTask extends NamedRunnable {
    final ConfigStore outer;
    final NamedRunnable completionCallback;
    private static final String logMessage;

    CompletionLogTask(ConfigStore outer, NamedRunnable completionCallback) {
        this.outer = outer;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        Logger.debugPlain(ConfigStore.tag, logMessage);
        // The callback runs only after the log line is written, so the message appears even if the
        // callback throws. A null callback raises NullPointerException here, after logging.
        this.completionCallback.run();
    }

    static {
        // Each character is XOR-ed with one of five keys chosen by its index modulo 5, and the
        // result is interned as logMessage.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 3;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        logMessage = (new String(chars)).intern();
    }
}
