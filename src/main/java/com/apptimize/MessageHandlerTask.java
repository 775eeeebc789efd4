/*
 * Passes the stored Message to the MessengerServiceClient's sendMessage when run, on the thread
 * that executes the task.
 */
package com.apptimize;

import android.os.Message;

class MessageHandlerTask extends NamedRunnable {
    final MessengerServiceClient client;
    final Message message;

    MessageHandlerTask(MessengerServiceClient client, Message message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        this.client.sendMessage(this.message);
    }
}
