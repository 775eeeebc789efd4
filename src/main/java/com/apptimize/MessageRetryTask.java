/*
 * Calls sendMessage on the MessengerServiceClient with the stored Message, on the thread that runs
 * this task.
 */
package com.apptimize;

import android.os.Message;

class MessageRetryTask extends NamedRunnable {
    final MessengerServiceClient client;
    final Message message;

    MessageRetryTask(MessengerServiceClient client, Message message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        this.client.sendMessage(this.message);
    }
}
