/*
 * Combines several TouchDelegates behind one view delegate. Every touch event is offered to each
 * added delegate in insertion order, and the result reports whether at least one of them handled
 * it.
 */
package com.pridetix.geocaching.intro.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A Touch Delegate which takes a list of delegates which are used to forward input
 */
public class CompositeTouchDelegate extends TouchDelegate {

    /**
     * Passed to the superclass only to satisfy its constructor. The overridden onTouchEvent never
     * consults these bounds.
     */
    private final static Rect emptyBounds = new Rect();
    private final List<TouchDelegate> delegates = new ArrayList<>();

    public CompositeTouchDelegate(View view) {
        super(emptyBounds, view);
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean delegatedOne = false;

        for (TouchDelegate delegate : delegates) {
            // A delegate may shift the event's location before handling it, so the original
            // coordinates are restored before each delegate sees the event.
            event.setLocation(x, y);
            boolean didDelegate = delegate.onTouchEvent(event);
            // Uses |= instead of stopping at the first true result, so every delegate still
            // receives the event.
            delegatedOne |= didDelegate;
        }
        return delegatedOne;
    }
}
