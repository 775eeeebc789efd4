/*
 * Shows an explanation of trackable log types, split into the types the given status allows and
 * the rest. start passes the status as its string form. onCreate rebuilds the status and adds an
 * item for each allowed type to the available list. It then adds a collapsed item for each
 * remaining log type to the unavailable list.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.types.Status;
import com.pridetix.geocaching.intro.types.TrackableLogType;

import java.util.EnumSet;
import java.util.Set;

import app.ui.binding.TrackableLogEducationBinding;

public class TrackableLogEducationActivity extends Activity {
    private static final String STATUS_KEY = "com.pridetix.geocaching.intro.trackables.logs.TrackableLogEducationActivity.STATUS";

    public static void start(Context context, Status status) {
        Intent intent = new Intent(context, TrackableLogEducationActivity.class);
        intent.putExtra(STATUS_KEY, status.toString());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackableLogEducationBinding binding =
                TrackableLogEducationBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TrackableLogType[] logTypes =
                Status.valueOf(getIntent().getStringExtra(STATUS_KEY))
                        .getLogTypes()
                        .toArray(new TrackableLogType[0]);

        // Starts from every log type in declaration order, minus three that never appear in the
        // unavailable list. Each allowed type is removed as it is added, so no type lands in both
        // lists. An allowed type that is one of the three still shows as available.
        Set<TrackableLogType> remaining = EnumSet.allOf(TrackableLogType.class);
        remaining.remove(TrackableLogType.MARK_MISSING);
        remaining.remove(TrackableLogType.MOVE_TO_COLLECTION);
        remaining.remove(TrackableLogType.MOVE_TO_INVENTORY);
        for (TrackableLogType logType : logTypes) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TrackableLogEducationItem educationItem = new TrackableLogEducationItem(this, logType);
            educationItem.setLayoutParams(params);
            binding.availableLogTypes.addView(educationItem);
            remaining.remove(logType);
        }

        for (TrackableLogType logType : remaining) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TrackableLogEducationItem educationItem = new TrackableLogEducationItem(this, logType);
            educationItem.setLayoutParams(params);
            // Only unavailable items are collapsed; available items keep the checkbox state the
            // layout starts with.
            educationItem.setExpanded(false);
            binding.unavailableLogTypes.addView(educationItem);
        }
    }
}
