/*
 * Defines an abstract FrameLayout base whose two constructors pass context, attributes and an
 * optional default style straight to FrameLayout, adding no behavior.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public abstract class SummaryTrayAble extends FrameLayout {
    public SummaryTrayAble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryTrayAble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
