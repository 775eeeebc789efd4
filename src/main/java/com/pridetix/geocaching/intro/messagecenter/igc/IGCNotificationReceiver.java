/*
 * Handles broadcasts for in-game communication notifications. A PUSH broadcast hands its intent to
 * IGCSyncJobService.schedule. Every other action, including a null one, stores the current time in
 * private preferences, which getLastTimestamp reads back. A CLICK first launches the intent list
 * carried as an extra, but only if every entry resolves to an activity in this app.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class IGCNotificationReceiver
  extends BroadcastReceiver
{
  /**
   * Returns 0 until a notification has been acted on, since 0 is the default passed to getLong.
   */
  public static long getLastTimestamp(Context context)
  {
    return context.getSharedPreferences("com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PREFS", 0).getLong("com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.TIMESTAMP", 0L);
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Calling equals on the constant keeps a null action from throwing here.
    if ("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH".equals(action))
    {
      IGCSyncJobService.schedule(context, intent, true);
    }
    else
    {
      if ("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.CLICK".equals(action))
      {
        ArrayList<Intent> intents = intent.getParcelableArrayListExtra("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.INTENTS");
        // The intents launch only as a whole: one null entry, or one resolving outside this
        // package, cancels them all.
        if (allTargetOwnActivities(context, intents)) {
          context.startActivities((Intent[])intents.toArray(new Intent[intents.size()]));
        }
      }
      // Remember when a notification was last acted on
      SharedPreferences.Editor editor = context.getSharedPreferences("com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PREFS", 0).edit();
      editor.putLong("com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.TIMESTAMP", System.currentTimeMillis());
      // apply updates the in-memory preferences at once and writes to disk in the background.
      editor.apply();
    }
  }

  /**
   * An empty list returns true, since the loop never runs.
   */
  private static boolean allTargetOwnActivities(Context context, ArrayList<Intent> intents)
  {
    for (Intent target : intents) {
      if (target == null) {
        return false;
      }
      // resolveActivity yields null when no activity matches, which also rejects the list.
      ComponentName component = target.resolveActivity(context.getPackageManager());
      if (component == null || !context.getPackageName().equals(component.getPackageName())) {
        return false;
      }
    }
    return true;
  }
}
