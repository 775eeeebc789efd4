/*
 * Performs the WebSocket client's handshake and turns each failure into a listener callback.
 * Connect, socket, end-of-stream and SSL failures go to onError(0, message) with a message chosen
 * by failure type, and most are also logged at debug level with the exception; any other Exception
 * is passed to onError itself. If the listener throws a RuntimeException while being notified,
 * that exception is kept and logged as an error at the end.
 */
package com.apptimize;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

class ConnectionTask extends NamedRunnable {
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };
    final com.apptimize.WebSocketClient client;

    ConnectionTask(com.apptimize.WebSocketClient client) {
        this.client = client;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        // Only the listener catch blocks assign failure, and every other path returns, so failure
        // is always set when the final log line runs.
        RuntimeException failure;
        try {
            this.client.handshake();
            return;
        }
        catch(ConnectException e) {
            // ConnectException is a subclass of SocketException, so this clause must come before
            // the SocketException one or refused connections would get the socket message.
            try {
                this.client.listener.onError(0, ConnectionTask.messages[1]);
                return;
            }
            catch(RuntimeException listenerFailure) {
                failure = listenerFailure;
            }
        }
        catch(SocketException e) {
            try {
                Logger.debugSilent(com.apptimize.WebSocketClient.TAG, ConnectionTask.messages[4], e);
                this.client.listener.onError(0, ConnectionTask.messages[3]);
                return;
            }
            catch(RuntimeException listenerFailure) {
                failure = listenerFailure;
            }
        }
        catch(EOFException e) {
            try {
                Logger.debugQuiet(com.apptimize.WebSocketClient.TAG, ConnectionTask.messages[6]);
                this.client.listener.onError(0, ConnectionTask.messages[5]);
                return;
            }
            catch(RuntimeException listenerFailure) {
                failure = listenerFailure;
            }
        }
        catch(SSLException e) {
            try {
                Logger.debugSilent(com.apptimize.WebSocketClient.TAG, ConnectionTask.messages[7], e);
                this.client.listener.onError(0, ConnectionTask.messages[0]);
                return;
            }
            catch(RuntimeException listenerFailure) {
                failure = listenerFailure;
            }
        }
        catch(Exception e) {
            try {
                Logger.debugSilent(com.apptimize.WebSocketClient.TAG, ConnectionTask.messages[2], e);
                // Runtime exceptions from the handshake also land here and reach the
                // single-argument onError.
                this.client.listener.onError(e);
                return;
            }
            catch(RuntimeException listenerFailure) {
                failure = listenerFailure;
            }
        }
        // Reached only when a listener callback threw; the original handshake failure is not
        // rethrown.
        Logger.errorWithThrowable(com.apptimize.WebSocketClient.TAG, ConnectionTask.messages[8], failure);
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int slot = index % 5;
            int key = slot == 0 ? 41 : slot == 1 ? 123 : slot == 2 ? 45 : slot == 3 ? 35 : 69;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
}
