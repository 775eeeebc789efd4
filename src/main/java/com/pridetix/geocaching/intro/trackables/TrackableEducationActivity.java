/*
 * Shows a screen that lists seven trackable log types and a shop button. onCreate inflates the
 * layout and binds its two views. It then adds one non-expandable TrackableLogTypeView per log
 * type to the container, in array order. Finally it wires the button to open a shop URL chosen by
 * the default locale.
 */
package com.pridetix.geocaching.intro.trackables;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogTypeView;
import com.pridetix.geocaching.intro.types.TrackableLogType;

import java.util.Locale;

public class TrackableEducationActivity extends Activity {

    @BindView(R.id.ll_log_types)
    ViewGroup groupLogTypes;

    @BindView(R.id.button_shop)
    Button shopButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackable_education);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding comes after setContentView because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        
        // The array order is the display order, since each view is appended to the end of
        // groupLogTypes.
        final TrackableLogType logTypes[] = {
                TrackableLogType.RETRIEVE,
                TrackableLogType.DISCOVER,
                TrackableLogType.VISIT,
                TrackableLogType.DROP,
                TrackableLogType.GRAB_USER,
                TrackableLogType.GRAB,
                TrackableLogType.WRITE_NOTE};

        for (TrackableLogType logType : logTypes) {
            TrackableLogTypeView trackableLogTypeView = new TrackableLogTypeView(this, logType);
            trackableLogTypeView.setExpandable(false);
            //add to log types container
            groupLogTypes.addView(trackableLogTypeView);
        }

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale locale = Locale.getDefault();
                Uri uri;
                // Locale.equals compares language, country and variant, so fr_CA matches
                // CANADA_FRENCH and gets the US/Canada URL. en_GB, or plain en with no country,
                // falls through to the default URL.
                if (locale.equals(Locale.US) || locale.equals(Locale.CANADA) || locale.equals(Locale.CANADA_FRENCH)) {
                    uri = Uri.parse(getString(R.string.url_shop_geocaching_us_ca));
                } else {
                    uri = Uri.parse(getString(R.string.url_shop_geocaching_default));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
