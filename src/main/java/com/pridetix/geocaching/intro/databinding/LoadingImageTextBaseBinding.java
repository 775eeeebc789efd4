/*
 * Abstract binding base exposing a loading image and its text as public final fields, which a
 * subclass supplies through the protected constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingImageTextBaseBinding extends ViewDataBinding {
    public final ImageView loadingImage;
    public final TextView loadingText;

    protected LoadingImageTextBaseBinding(Object component, View view, int field, ImageView loadingImage, TextView loadingText) {
        super(component, view, field);
        this.loadingImage = loadingImage;
        this.loadingText = loadingText;

    }
}
