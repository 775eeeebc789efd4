/*
 * Draws a full ring in ringColor and, on top of it, an arc in progressColor that starts at
 * startAngle and sweeps progress percent of a full turn. Initial values come from indices 0 to 4
 * of TOOLBAR_ATTRS, with defaults. Each setter stores its value and calls invalidate, so the next
 * draw uses it.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;

import com.pridetix.geocaching.intro.StyleableIds;

public class RadialProgressView extends View {
    private final Paint paint = new Paint();
    private final RectF arcBounds = new RectF();

    private int strokeWidth;
    private int progressColor;
    private float progress;
    private int ringColor;
    private float startAngle;

    public RadialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, StyleableIds.TOOLBAR_ATTRS, 0, 0);
        try {
            // Default stroke is 5 dp rounded to pixels, which is 15 px at density 3.0.
            this.strokeWidth = typedAttrs.getDimensionPixelSize(4, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics())));
            this.ringColor = typedAttrs.getColor(2, -2236963);
            this.progressColor = typedAttrs.getColor(1, -16731547);
            this.progress = typedAttrs.getFloat(0, 0.0f);
            this.startAngle = typedAttrs.getFloat(3, 0.0f);
        } finally {
            // The finally block recycles the array even if one of the reads throws.
            typedAttrs.recycle();
        }
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcBounds.bottom = getHeight();
        arcBounds.right = getWidth();
        arcBounds.top = 0;
        arcBounds.left = 0;
        // The stroke is centered on the path, so insetting by half of it keeps the stroke inside
        // the view: a 100 px view with a 10 px stroke gets its path on the square from 5 to 95.
        arcBounds.inset((float) strokeWidth / 2, (float) strokeWidth / 2);

        // A progress of 25 sweeps 90 degrees, and 100 or more draws the whole ring. Angle 0 is the
        // 3 o'clock position, and angles grow clockwise.
        float sweepAngle = (this.progress * 360.0f) / 100.0f;
        this.paint.setColor(this.ringColor);
        canvas.drawArc(arcBounds, 0.0f, 360.0f, false, this.paint);
        this.paint.setColor(this.progressColor);
        canvas.drawArc(arcBounds, this.startAngle, sweepAngle, false, this.paint);
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        invalidate();
    }

    public void setStartAngle(int angle) {
        this.startAngle = angle;
        invalidate();
    }

    public void setStrokeWidthDp(int strokeWidth) {
        // Truncates where the constructor default rounds: 5 dp at density 1.5 is 7.5 px, stored as
        // 7.
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        this.paint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }
}
