/*
 * Sends the stored Message through the MessengerServiceClient on whichever thread executes this
 * task.
 */
package com.apptimize;

import android.os.Message;

class MessageDeferTask extends NamedRunnable {
    final MessengerServiceClient client;
    final Message message;

    MessageDeferTask(MessengerServiceClient client, Message message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        this.client.sendMessage(this.message);
    }
}
