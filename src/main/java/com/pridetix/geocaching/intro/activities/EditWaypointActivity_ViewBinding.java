/*
 * Assigns each of EditWaypointActivity's fourteen @BindView fields from the given source view.
 * Each lookup passes the view id and a field description to b_2, and fields declared with a
 * concrete widget type also pass that class. The activity's handlers and coordinate logic depend
 * on these fields being set first.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class EditWaypointActivity_ViewBinding implements Unbinder {

    /**
     * All assignments happen in the constructor, in one pass over the ids, so every field is set
     * before the constructor returns.
     */
    public EditWaypointActivity_ViewBinding(EditWaypointActivity target,
                                            View source) {

        target.waypointName = b_2.d(source,
                R.id.waypoint_name, "field 'waypointName'", EditText.class);

        target.degreeLatInput = b_2.d(source,
                R.id.degrees_latitude, "field 'degreeLatInput'", EditText.class);

        target.minuteLatInput = b_2.d(source,
                R.id.minutes_latitude, "field 'minuteLatInput'", EditText.class);

        target.degreeLngInput = b_2.d(source,
                R.id.degrees_longitude, "field 'degreeLngInput'", EditText.class);

        target.minuteLngInput = b_2.d(source,
                R.id.minutes_longitude, "field 'minuteLngInput'", EditText.class);

        target.currentLat = b_2.d(source,
                R.id.current_lat, "field 'currentLat'", TextView.class);

        target.currentLng = b_2.d(source,
                R.id.current_lng, "field 'currentLng'", TextView.class);

        // currentLoc and postedCoord are declared as plain View, so these two lookups go through
        // b_2.c and pass no widget class.
        target.currentLoc = b_2.c(source,
                R.id.current_loc_block, "field 'currentLoc'");

        target.postedLat = b_2.d(source,
                R.id.posted_lat, "field 'postedLat'", TextView.class);

        target.postedLng = b_2.d(source,
                R.id.posted_lng, "field 'postedLng'", TextView.class);

        target.postedCoord = b_2.c(source,
                R.id.posted_coord_block, "field 'postedCoord'");

        target.charCount = b_2.d(source,
                R.id.charcount_name, "field 'charCount'", TextView.class);

        target.cardinalLat = b_2.d(source,
                R.id.switch_NS, "field 'cardinalLat'", ToggleButton.class);

        target.cardinalLng = b_2.d(source,
                R.id.switch_EW, "field 'cardinalLng'", ToggleButton.class);
    }

    /**
     * The fields are left as they are; nothing is cleared on unbind.
     */
    @Override
    public void unbind() {

    }
}
