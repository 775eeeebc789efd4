/*
 * Dispatches a Message by its what code to the owner. Code 1 reschedules a check, 2 forwards the
 * message, 4 flushes, 3 calls onActivated or onDeactivated depending on arg1, 5 requests a stop
 * and disables Apptimize, and any other code goes to the base handler. When debugEnabled is set,
 * each case falls through into the cases below it, in source order.
 */
package com.apptimize;

import android.os.Message;

class ServiceMessageTask extends NamedRunnable {
    final MessageHandler handler;
    final Message message;

    ServiceMessageTask(MessageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        boolean debugEnabled = ServiceRegistry.debugEnabled;
        Message msg = this.message;
        switch(msg.what) {
            case 1:
                this.handler.owner.rescheduleCheck(msg);
                if (!debugEnabled) {
                    break;
                }
            case 2:
                MessengerServiceClient.access$400(this.handler.owner, this.message);
                if (!debugEnabled) {
                    break;
                }
            // Case 4 comes before case 3, so a fall-through from 4 reaches the listener branch
            // before reaching 5.
            case 4:
                this.handler.owner.flush();
                if (!debugEnabled) {
                    break;
                }
            case 3:
                // A null listener breaks out even when debugEnabled is set, so cases 5 and default
                // are skipped.
                if (null == this.handler.owner.listener) {
                    break;
                }

                // arg1 other than zero calls onActivated and zero calls onDeactivated. With
                // debugEnabled set, arg1 = 1 calls onActivated and then onDeactivated.
                if (this.message.arg1 != 0) {
                    this.handler.owner.listener.onActivated();
                    if (!debugEnabled) {
                        break;
                    }
                }

                this.handler.owner.listener.onDeactivated();
                if (!debugEnabled) {
                    break;
                }
            case 5:
                this.handler.owner.stopRequested = true;
                Apptimize.disable();
                if (!debugEnabled) {
                    break;
                }
            default:
                MessageHandler.access$801(this.handler, this.message);
        }

    }
}
