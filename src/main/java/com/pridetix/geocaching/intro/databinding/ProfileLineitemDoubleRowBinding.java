/*
 * Abstract base for the double-row profile line item. It keeps the footnote, icon, text and layout
 * as public fields, and does not keep carat or centerAnchor. The View named root goes to
 * ViewDataBinding, while the public root field takes the root2 ConstraintLayout.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileLineitemDoubleRowBinding extends ViewDataBinding {
    public final TextView footnote;
    public final AppCompatImageView icon;
    public final ConstraintLayout root;
    public final TextView text;

    protected ProfileLineitemDoubleRowBinding(Object _bindingComponent, View root, int localFieldCount
        , AppCompatImageView carat
        , Guideline centerAnchor
        , TextView footnote
        , AppCompatImageView icon
        , ConstraintLayout root2
        , TextView text
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.footnote = footnote;
        this.icon = icon;
        this.root = root2;
        this.text = text;
    }
}
