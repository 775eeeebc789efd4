/*
 * Shows one trackable as a list row, with its icon, reference code, name, distance travelled and
 * secret code. Tapping the row opens details, and the log button opens the log flow. bindTrackable
 * fills the row and replaces both listeners, so a reused row can be bound again to another
 * trackable. The listeners capture the trackable, mode and cache code passed in.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.d.v;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.TrackableDetailsActivity;
import com.pridetix.geocaching.intro.activities.TrackableLogChoiceActivity;
import com.pridetix.geocaching.intro.res.ViewIds;
import com.pridetix.geocaching.intro.fragments.TrackableInventoryFragment;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

public final class TrackableListItemView extends FrameLayout {
    /**
     * Sets full-width, content-height layout params, then inflates the row layout into this view.
     */
    public TrackableListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.list_item_trackable, this, true);
    }

    public TrackableListItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Views are looked up by id on every call. When the trackable has no secret code, dashes are
     * shown instead.
     */
    public final void bindTrackable(final Trackable trackable, final TrackableInventoryFragment.Mode mode, final String gcCode) {
        v.a(getContext()).a(trackable.iconUrl).a(R.drawable.default_trackable).a(new RoundedTransformationBuilder().b(20f).oval(false).build()).a().d().a((ImageView) findViewById(ViewIds.image_icon));
        ((TextView) findViewById(ViewIds.text_code)).setText(trackable.referenceCode);
        ((TextView) findViewById(ViewIds.text_name)).setText(trackable.name);
        ((TextView) findViewById(ViewIds.text_distance)).setText(DateFormatter.formatKilometers(getContext(), trackable.distanceTraveledInKilometers, false));
        ((TextView) findViewById(ViewIds.text_private)).setText(trackable.secretCode != null ? trackable.secretCode : getContext().getString(R.string.blank_dashes));

        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the details screen by reference code, passing null for the second string
                // and the cache code unchanged.
                TrackableListItemView.this.getContext().startActivity(TrackableDetailsActivity.createIntent(TrackableListItemView.this.getContext(), trackable.referenceCode, (String) null, gcCode));
            }
        });
        ((Button) findViewById(ViewIds.button_log)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes status GEOCACHE when the list is in CACHE mode and MY_INVENTORY in any
                // other mode, along with the secret code, its hash and the cache code.
                Intent intent = TrackableLogChoiceActivity.newIntent(TrackableListItemView.this.getContext(), trackable.referenceCode, trackable.name,
                        mode == TrackableInventoryFragment.Mode.CACHE ? Trackable.Status.GEOCACHE : Trackable.Status.MY_INVENTORY, trackable.secretCode, trackable.secretCodeHash, gcCode);
                TrackableListItemView.this.getContext().startActivity(intent);

            }
        });
    }

}
