/*
 * Abstract binding base that exposes a layout's ConstraintLayout root and its Button as public
 * final fields, which a subclass fills through the protected constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonGuidelineBaseBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final Button button;

    /**
     * The superclass constructor runs before the views are assigned, so root and button are set
     * only once construction finishes.
     */
    protected ButtonGuidelineBaseBinding(Object component, View view, int field, ConstraintLayout root, Button button, Guideline guideEnd, Guideline guideStart, ImageView buttonIcon, TextView text) {
        super(component, view, field);
        this.root = root;
        this.button = button;

    }
}
