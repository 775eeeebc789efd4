/*
 * Closes the client's socket if one is open and clears the field only after close returns
 * normally. I/O and runtime failures are each logged at debug level with their own message and
 * forwarded to the listener.
 */
package com.apptimize;

import java.io.IOException;

class SocketCloseTask extends NamedRunnable {
    private static final String[] messages = { decode(""), decode("") };
    final com.apptimize.WebSocketClient client;

    SocketCloseTask(com.apptimize.WebSocketClient client) {
        this.client = client;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        // With no socket there is nothing to close, so the task returns without notifying the
        // listener.
        if(this.client.socket == null) {
            return;
        }
        try {
            this.client.socket.close();
            // If close throws, the field keeps its reference, so a later run of this task will try
            // to close the same socket again.
            this.client.socket = null;
        }
        catch(IOException e) {
            Logger.debugSilent(com.apptimize.WebSocketClient.TAG, SocketCloseTask.messages[1], e);
            this.client.listener.onError(e);
        }
        catch(RuntimeException e) {
            Logger.debugSilent(com.apptimize.WebSocketClient.TAG, SocketCloseTask.messages[0], e);
            this.client.listener.onError(e);
        }
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int slot = index % 5;
            int key = slot == 0 ? 112 : slot == 1 ? 40 : slot == 2 ? 80 : slot == 3 ? 110 : 103;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
}
