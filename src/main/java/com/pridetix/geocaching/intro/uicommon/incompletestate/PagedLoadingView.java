/*
 * A full-width loading view that inflates its own layout into itself and shows one line of text.
 * The text comes from the first PagedLoadingView styleable attribute at construction, or later
 * from either setText overload. Both paths reach the same TextView through findCachedView, which
 * looks up a child by id and keeps it in a map.
 */
package com.pridetix.geocaching.intro.uicommon.incompletestate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.StyleableIds;

import java.util.HashMap;

public final class PagedLoadingView extends FrameLayout {
    private HashMap _$_findViewCache;

    public PagedLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A parent that assigns its own layout params when adding this view replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true adds the inflated children directly to this FrameLayout, so
        // findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.uicommon_incomplete_state_paged_loading, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.PagedLoadingView, 0, 0);
        try {
            // A missing attribute yields null, which the TextView displays as empty text.
            String text = a.getString(0);
            TextView textView = (TextView) PagedLoadingView.this.findCachedView(ViewIds.text);
            textView.setText(text);
        } finally {
            // Recycling in finally returns the TypedArray even if the view lookup or setText
            // throws.
            a.recycle();
        }
    }

    public PagedLoadingView(Context context) {
        this(context, null, 0);
    }

    public PagedLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param declaredText some text to include in the view
     */
    public final void setText(String declaredText) {
        TextView text = (TextView) PagedLoadingView.this.findCachedView(ViewIds.text);
        text.setText(declaredText);
    }

    public final void setText(int textResId) {
        TextView text = (TextView) PagedLoadingView.this.findCachedView(ViewIds.text);
        text.setText(textResId);
    }

    /**
     * The cache is keyed by view id and holds the first result of findViewById for that id.
     */
    public View findCachedView(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        // A null result is stored too, but because get then returns null, an id that is absent is
        // looked up again on each call.
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
}
