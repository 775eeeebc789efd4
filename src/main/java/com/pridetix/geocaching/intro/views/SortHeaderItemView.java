/*
 * A header row, inflated from list_item_sortable_info, that shows the current sort order and a
 * status line. setHeader resolves the Sort to a label through getResource and formats that label
 * into sort_by_s.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welviro.api.type.Sort;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.resources.ViewIds;

/**
 * List header view for displaying info about the sort
 */
public final
class SortHeaderItemView extends FrameLayout {

    public SortHeaderItemView(final Context context) {
        // The cast picks the two-argument constructor, which does all the setup.
        this(context, (AttributeSet) null);
    }

    public SortHeaderItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The view sets its own full-width, wrap-content params, so it can be added to a list
        // without the caller supplying any.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context)
                .inflate(R.layout.list_item_sortable_info, this, true);
    }

    /**
     * Both text views are looked up by id on every call, so this works only after the
     * constructor's inflate has added them.
     */
    public final void setHeader(String status, Sort sort) {
       ((TextView) findViewById(ViewIds.text_sort)).setText(getContext().getString(R.string.sort_by_s, getContext().getString(getResource(sort))));
        ((TextView) findViewById(ViewIds.text_status)).setText(status);
    }

    /**
     * Maps the three handled Sort values to label strings; any other value falls out of the switch
     * and throws Kotlin's NoWhenBranchMatchedException.
     */
    private int getResource(Sort sort) {
        switch(sort) {
            case DISTANCE:
                return R.string.distance_from_me;
            case FAVORITE_POINTS:
                return R.string.favorite_points;
            case NAME:
                return R.string.geocache_name;
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
