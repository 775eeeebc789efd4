/*
 * Abstract binding base that exposes a Button and a TextView of a scrolling layout as public final
 * fields, which subclasses fill through the protected constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollButtonBaseBinding extends ViewDataBinding {
    public final Button button;
    public final TextView text;

    /**
     * Receives the ScrollView, arrow image and description text along with the two views it keeps.
     */
    protected ScrollButtonBaseBinding(Object component, View view, int field, ScrollView contentFrame, Button button, TextView text, ImageView textArrow, TextView textDescription) {
        super(component, view, field);
        this.button = button;
        this.text = text;

    }
}
