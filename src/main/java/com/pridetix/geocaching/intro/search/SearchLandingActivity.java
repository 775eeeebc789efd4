/*
 * Shows four cards for location, geocache, trackable and geotour search, and opens the matching
 * search activity when one is tapped. onCreate binds the cards, wraps each in a ButtonViewHolder
 * and fills in its title, caption and image. A tap hands the launch to CardAnimator.slideOut, and
 * onResume slides the cards back in. The home button opens the map as a new task and clears the
 * back stack.
 */
package com.pridetix.geocaching.intro.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import app.ui.widget.CardAnimator;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;

public class SearchLandingActivity extends Activity implements View.OnClickListener {
    /**
     * The id order fixes the list order. buttonHolders follows the same order, and onCreate relies
     * on it when it binds indexes 0 to 3.
     */
    @BindViews({R.id.button1, R.id.button2, R.id.button3, R.id.button4})
	List<CardView> cards;

    List<ButtonViewHolder> buttonHolders = new ArrayList<>(4);

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Declared final so the anonymous Func0 can capture it. The switch below only sets its
        // target class.
        final Intent intent = new Intent();
        switch (id) {
            case R.id.button1:
                intent.setClass(this, LocationSearchActivity.class);
                break;
            case R.id.button2:
                intent.setClass(this, GeocacheSearchActivity.class);
                break;
            case R.id.button3:
                intent.setClass(this, TrackableSearchActivity.class);
                break;
            case R.id.button4:
                intent.setClass(this, GeotourSearchActivity.class);
                break;
        }
		// The activity starts from the callback handed to slideOut rather than directly, which
		// ties the launch to the slide-out animation.
		CardAnimator.slideOut(cards, new Func0<Void>() {
            @Override
            public Void call() {
                startActivity(intent);
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quad_card_grid);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, because binding looks the cards up in the inflated
        // layout. The loop below needs cards already filled.
        ButterKnife.bind(this);
        for (CardView card : cards) {
            card.setOnClickListener(this);
            buttonHolders.add(new ButtonViewHolder(card));
        }

		buttonHolders.get(0).bind(getString(R.string.location), getString(R.string.search_loc_caption), R.drawable.illust_med_mappin);
		buttonHolders.get(1).bind(getString(R.string.geocache), getString(R.string.search_gc_caption), R.drawable.illust_med_geocache);
		buttonHolders.get(2).bind(getString(R.string.trackable), getString(R.string.search_tb_caption), R.drawable.illust_med_trackable_bug);
		buttonHolders.get(3).bind(getString(R.string.geotour), getString(R.string.search_geotour_caption), R.drawable.illust_med_geotour);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent mapIntent = MainActivity.Companion.createMapIntent(this, false, false);
                // CLEAR_TASK together with NEW_TASK removes the activities in the task, so
                // pressing back from the map does not return here. finish also ends this activity.
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mapIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Runs on every resume, including the return from a search, which brings back the cards
		// moved by slideOut.
		CardAnimator.slideIn(cards, null, 4);
    }

    class ButtonViewHolder {
        @BindView(R.id.card_image)
        ImageView image;
        @BindView(R.id.card_title)
        TextView title;
        @BindView(R.id.card_caption)
		TextView caption;

        /**
         * Binds the image, title and caption found inside the given card, so each holder's views
         * belong to its own card.
         */
        ButtonViewHolder(CardView card) {
            ButterKnife.bind(this, card);
        }

        void bind(String labelText, String captionText, int imageRes) {
            title.setText(labelText);
            caption.setText(captionText);
            image.setImageResource(imageRes);
        }
    }
}
