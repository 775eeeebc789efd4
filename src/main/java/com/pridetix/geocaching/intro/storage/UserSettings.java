/*
 * Reads three user display and alert settings from their own private preferences file, using keys
 * from string resources. Proximity alerts default to on, north-up navigation to off, and metric
 * units depend on the locale.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridetix.geocaching.intro.R;

import java.util.Locale;

public class UserSettings {

    private final Context context;

    public UserSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    protected static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.pridetix.geocaching.intro.db.UserSettings.NAME", Context.MODE_PRIVATE);
    }

    public boolean isProximityAlertEnabled() {
        String key = context.getString(R.string.key_show_proximity_alert);
        return getPreferences(context).getBoolean(key, true);
    }

    public boolean usesMetricUnits() {
        // Only an exact match with Locale.US defaults to imperial; for example es_US differs from
        // Locale.US, so it defaults to metric.
        boolean defaultMetric = !Locale.getDefault().equals(Locale.US);
        String key = context.getString(R.string.key_use_metric);
        return getPreferences(context).getBoolean(key, defaultMetric);
    }

    public boolean prefersNavNorthUp() {
        String key = context.getString(R.string.key_prefer_nav_north_up);
        return getPreferences(context).getBoolean(key, false);
    }
}
