/*
 * Lazily returns the IBinder of the enclosing ApptimizeService's messenger, read on the first
 * compute.
 */
package com.apptimize;

import android.os.IBinder;

class MessengerBinder extends LazyValue<IBinder> {

    final ApptimizeService outer;

    MessengerBinder(ApptimizeService outer) {
        this.outer = outer;
    }

    @Override
    public IBinder compute() {
        return outer.messenger.getBinder();
    }
}
