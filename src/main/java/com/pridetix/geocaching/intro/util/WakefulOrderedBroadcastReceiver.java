/*
 * Holds a partial wake lock open while an ordered broadcast is handled. startWakefulBroadcast
 * takes a lock, stores it under a fresh id in a static map shared by all subclasses, writes that
 * id into the intent as an extra and sends the intent. completeWakefulIntent later reads the id
 * back from the same intent, then releases and forgets the lock. Both methods synchronize on the
 * map, so handing out ids and looking them up never interleave.
 */
package com.pridetix.geocaching.intro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;

public abstract
class WakefulOrderedBroadcastReceiver extends BroadcastReceiver {
    private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<PowerManager.WakeLock>();
    private static int nextWakeLockId = 1;

    protected void startWakefulBroadcast(Context context, Intent intent, String permission) {
        synchronized (activeWakeLocks) {
            int wakeLockId = nextWakeLockId;
            nextWakeLockId++;
            // After Integer.MAX_VALUE the increment wraps to a negative value; resetting to 1
            // keeps every id positive and keeps 0 free to mean "no id".
            if (nextWakeLockId <= 0) {
                nextWakeLockId = 1;
            }

            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + intent.getAction());
            // With reference counting off, a single release() ends the lock however often it was
            // acquired.
            wl.setReferenceCounted(false);
            // The 60-second timeout lets the lock lapse by itself if completeWakefulIntent is
            // never called for this intent.
            wl.acquire(60000);

            activeWakeLocks.put(wakeLockId, wl);
            intent.putExtra("com.pridetix.geocaching.intro.gcm.GCMBroadcastReceiver.WAKE_LOCK_ID", wakeLockId);
            context.sendOrderedBroadcast(intent, permission);
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        int wakeLockId = intent.getIntExtra("com.pridetix.geocaching.intro.gcm.GCMBroadcastReceiver.WAKE_LOCK_ID", 0);
        // 0 is the default returned when the extra is absent, so intents not sent through
        // startWakefulBroadcast report false.
        if (wakeLockId == 0) {
            return false;
        } else {
            synchronized (activeWakeLocks) {
                PowerManager.WakeLock wl = activeWakeLocks.get(wakeLockId);
                if (wl != null) {
                    wl.release();
                    activeWakeLocks.remove(wakeLockId);
                    return true;
                } else {
                    Log.w("GCMBroadcastReceiver", "No active wake lock id #" + wakeLockId);
                    return true;
                }
            }
        }
    }
}
