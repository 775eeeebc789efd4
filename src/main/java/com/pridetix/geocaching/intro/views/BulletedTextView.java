/*
 * Builds a two-column grid from styled attributes, adding one bullet image and then one text view
 * for each text entry, so each pair fills one row. The text cell has zero width and fills
 * horizontally, so it takes the space the bullet leaves. Each bullet's height is first set to the
 * text's line height. After the first global layout, it is reset to the bottom of the text's first
 * laid-out line, which lines the bullet up with that line.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.intro.StyleableIds;

/**
 * A wrapper for a series of text + bullet rows
 */
public class BulletedTextView extends GridLayout {
    private final CharSequence[] texts;
    private final Drawable bullet;
    private final int textAppearanceId;
    private final int bulletPadding;

    public BulletedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletedTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With two columns, each bullet and text pair added in the loop makes up exactly one row.
        setColumnCount(2);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.generalAttrs, defStyle, 0);

        try {
            // Indices 0 to 3 are positions in StyleableIds.generalAttrs, not attribute ids.
            texts = ta.getTextArray(1);
            bullet = ta.getDrawable(3);
            // -1 marks a missing text appearance and is checked before it is applied below.
            textAppearanceId = ta.getResourceId(0, -1);
            bulletPadding = ta.getDimensionPixelSize(2, 0);
        } finally {
            // Recycling in finally releases the TypedArray even when reading an attribute throws.
            ta.recycle();
        }

        for (CharSequence text : texts) {

            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(bullet);
            imageView.setPadding(bulletPadding, bulletPadding, bulletPadding, bulletPadding);
            addView(imageView);

            final TextView textView = new TextView(context);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = 0; // zero width so the text column takes the remaining horizontal space
            lp.setGravity(Gravity.FILL_HORIZONTAL);
            textView.setLayoutParams(lp);
            textView.setText(text);
            if (textAppearanceId != -1) {
                textView.setTextAppearance(context, textAppearanceId);
            }
            addView(textView);

            /* the image view's height is bound to the height of a single line of text,
                then corrected to the bottom of the first laid-out line once layout completes.
             */
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // This is read after setTextAppearance, so the starting height already reflects the
            // applied appearance.
            params.height = textView.getLineHeight();
            imageView.setLayoutParams(params);

            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Each listener removes itself on its first callback, so every row's
                        // height correction runs once. There is one listener per row, all on the
                        // same observer.
                        BulletedTextView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // getLayout is only available after the text has been laid out, which is
                        // why this height is set in the layout callback rather than in the
                        // constructor.
                        params.height = textView.getLayout().getLineBottom(0);
                        imageView.setLayoutParams(params);
                    }
                });
            }
        }
    }
}
