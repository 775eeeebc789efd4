/*
 * Shows a grid of four cards that lead to location, geocache, trackable and geotour search. Each
 * card gets a ButtonViewHolder that fills in its title, caption and illustration. The cards
 * animate in on each resume. A click animates them out and only then starts the matching search
 * activity.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.animation.CardAnimator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;

public class SearchLandingActivity extends Activity implements View.OnClickListener {

    /**
     * The id order fixes the list order: index 0 is button1, and onCreate relies on that when it
     * binds holders by index.
     */
    @BindViews({R.id.button1, R.id.button2, R.id.button3, R.id.button4})
    List<CardView> cards;

    List<ButtonViewHolder> buttonViewHolders;

    public SearchLandingActivity() {
        // The capacity of 4 matches the card count. The list is filled in onCreate, in the same
        // order as cards.
        buttonViewHolders = new ArrayList<>(4);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quad_card_grid);
        ButterKnife.bind(this);

        for (CardView button : cards) {
            button.setOnClickListener(this);
            buttonViewHolders.add(new ButtonViewHolder(button));
        }

        // get(0) through get(3) assume exactly four cards. Index 0 (button1) is labelled as
        // location search, which matches button1's target in onClick.
        buttonViewHolders.get(0).bind(getString(R.string.location), getString(R.string.search_loc_caption), R.drawable.illust_med_mappin);
        buttonViewHolders.get(1).bind(getString(R.string.geocache), getString(R.string.search_gc_caption), R.drawable.illust_med_geocache);
        buttonViewHolders.get(2).bind(getString(R.string.trackable), getString(R.string.search_tb_caption), R.drawable.illust_med_trackable_bug);
        buttonViewHolders.get(3).bind(getString(R.string.geotour), getString(R.string.search_geotour_caption), R.drawable.illust_med_geotour);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a search screen plays the entry animation again.
        CardAnimator.animateIn(cards, null, 4);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final Intent intent = new Intent();
        // Only the four cards register this listener, so every click matches one of the cases.
        switch (id) {
            case R.id.button1:
                intent.setClass(this, SearchByLocationActivity.class);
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
        // Starting the activity is deferred to the callback passed to animateOut. intent is final
        // so the anonymous Func0 can capture it, and call returns null because its type is Void.
        CardAnimator.animateOut(cards, new Func0<Void>() {
            @Override
            public Void call() {
                startActivity(intent);
                return null;
            }
        });
    }

    /**
     * A non-static inner class that binds one card's image, title and caption subviews.
     */
    class ButtonViewHolder {
        @BindView(R.id.card_image) ImageView image;
        @BindView(R.id.card_title) TextView title;
        @BindView(R.id.card_caption) TextView caption;

        ButtonViewHolder(CardView v) {
            ButterKnife.bind(this, v);
        }

        void bind(String titleText, String captionText, int imageRes) {
            title.setText(titleText);
            caption.setText(captionText);
            image.setImageResource(imageRes);
        }
    }
}
