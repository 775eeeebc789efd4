/*
 * Writes one prepared frame to the client's socket output stream and flushes it, reporting I/O or
 * runtime failures to the client listener.
 */
package com.apptimize;

import java.io.IOException;
import java.io.OutputStream;

class FrameWriteTask extends NamedRunnable {
    final com.apptimize.WebSocketClient client;
    final byte[] frame;

    FrameWriteTask(com.apptimize.WebSocketClient client, byte[] frame) {
        this.client = client;
        this.frame = frame;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        try {
            // The null check and the write both happen while holding client.lock; with no socket,
            // the frame is dropped and the listener is not told.
            synchronized(this.client.lock) {
                if(this.client.socket == null) {
                    return;
                }
                OutputStream outputStream = this.client.socket.getOutputStream();
                outputStream.write(this.frame);
                outputStream.flush();
            }
        }
        catch(IOException e) {
            this.client.listener.onError(e);
        }
        catch(RuntimeException e) {
            this.client.listener.onError(e);
        }
    }
}
