/*
 * Inflates the treasure info card layout into this ConstraintLayout and caches child-view lookups
 * per instance. The shorter constructors pass null attributes and style 0 to the three-argument
 * one, so each construction path inflates the layout once.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pridetix.geocaching.intro.R;

import java.util.HashMap;

public final class TreasureInfoCardView extends ConstraintLayout {
    public TreasureInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated children its own, so findViewById can reach
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_treasure_info_card, this, true);
    }

    public TreasureInfoCardView(Context context) {
        this(context, null, 0);
    }

    private HashMap viewCache;

    public TreasureInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Looks up a child view by id, caching the result.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing id stores null, which get cannot tell from an absent entry, so that lookup
        // repeats on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
