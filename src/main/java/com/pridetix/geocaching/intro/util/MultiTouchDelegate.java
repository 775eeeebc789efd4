package com.pridetix.geocaching.intro.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends every touch event to all added delegates, not only to the first one that matches.
 */
public class MultiTouchDelegate extends TouchDelegate {
    private final static Rect EMPTY_RECT = new Rect();
    private final List<TouchDelegate> delegates = new ArrayList<>();

    /**
     * Constructs a new multi-delegate touch delegate for the given view.
     *
     * @param theView The view that should be treated as the boundary for a
     * set of touch delegates.
     */
    public MultiTouchDelegate(View theView) {
        // The empty bounds are never used, because onTouchEvent is overridden.
        super(EMPTY_RECT, theView);
    }

    /**
     * Adds the received delegate to the list of delegates that might
     * handle touch events.
     *
     * @param delegate The delegate to be added to the list.
     */
    public void addDelegate(TouchDelegate delegate) {
        // Null delegates are ignored.
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean res = false;
        for (TouchDelegate delegate : delegates) {
            // The original coordinates are restored for each delegate, because a delegate may move
            // the event location.
            event.setLocation(x, y);
            // Every delegate receives the event; the result is true if any of them handled it.
            res = delegate.onTouchEvent(event) || res;
        }
        return res;
    }

}
