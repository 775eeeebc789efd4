/*
 * Draws a rotating compass face plus a needle pointing from the current location toward a
 * destination. init loads the heading labels, decodes a mutable face bitmap and paints the eight
 * labels onto it once, so each frame only transforms two bitmaps. updateHeading feeds
 * declination-adjusted headings into a HeadingSmoother, onNext (as an rx Observer) stores the
 * latest Location, and setDestination stores the target; the first two call invalidate. onDraw
 * rotates the face by the negated smoothed heading and the needle by bearing minus that heading,
 * centering both and shrinking both to fit.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.ConversionUtils;
import com.pridetix.geocaching.intro.util.HeadingSmoother;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;

import rx.Observer;

public class FullCompassView extends View implements Observer<Location> {
    Bitmap faceBitmap;
    private float faceRadius;
    private Location location;
    Bitmap needleBitmap;
    String[] primaryHeadings;
    private Paint paint;
    String[] secondaryHeadings;
    HeadingSmoother smoother;
    private Matrix matrix;
    private LatLng destination;
    private LatLng currentLatLng;

    public FullCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullCompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Draws straight into faceBitmap, which init decodes with inMutable set for this reason.
     * Rotations turn about (faceRadius, faceRadius), which is the center only for a square face
     * bitmap.
     */
    private void drawHeadings() {
        Canvas bitmapCanvas = new Canvas(faceBitmap);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40.0f, getResources().getDisplayMetrics());
        paint.setTextSize(sp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.foreground_compass_cardinal));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        float size = faceRadius;
        // Each label is drawn centered horizontally, with its baseline 0.415 radii below the top
        // edge; for a 200 px radius the baseline is y = 83.
        float baseline = 0.41500002f * size;
        // Each 90 degree clockwise turn moves the next label round, so index 0 ends at the top, 1
        // at the right, 2 at the bottom and 3 at the left.
        for (int i = 0; i < 4; i++) {
            bitmapCanvas.drawText(primaryHeadings[i], size, baseline, paint);
            bitmapCanvas.rotate(90.0f, faceRadius, faceRadius);

        }
        sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25.0f, getResources().getDisplayMetrics());
        paint.setTextSize(sp);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.foreground_compass_ordinal));
        // Four 90 degree turns bring the canvas back to zero, so this extra 45 degrees puts the
        // secondary labels between the primary ones, with index 0 at the top right.
        bitmapCanvas.rotate(45.0f, faceRadius, faceRadius);
        for (int i = 0; i < 4; i++) {
            bitmapCanvas.drawText(secondaryHeadings[i], size, baseline, paint);
            bitmapCanvas.rotate(90.0f, faceRadius, faceRadius);
        }
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            primaryHeadings = context.getResources().getStringArray(R.array.compass_headings_primary);
            secondaryHeadings = context.getResources().getStringArray(R.array.compass_headings_secondary);
        } else {
            primaryHeadings = new String[]{"N", "E", "S", "W"};
            secondaryHeadings = new String[]{"NE", "SE", "SW", "NW"};
        }
        smoother = new HeadingSmoother(10);
        paint = new Paint();
        matrix = new Matrix();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inMutable = true;
        faceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compass_face, bitmapOptions);
        needleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compass_needle);
        // Integer halving: a 301 px wide face gives a radius of 150.
        faceRadius = (faceBitmap.getWidth() / 2);
        drawHeadings();
    }

    @Override public void onCompleted() {

    }

    public void updateHeading(float heading) {
        // Passes the last Location received through onNext, which is null until onNext has run.
        smoother.addValue(ConversionUtils.adjustForDeclination(heading, this.location));
        invalidate();
    }

    @Override public void onError(Throwable e) {
    }

    public void setDestination(LatLng latLng) {
        destination = latLng;
    }

    @Override
    public void onNext(Location location) {
        this.location = location;
        // A null Location is still stored, which leaves the needle unrotated in onDraw, while
        // currentLatLng keeps its previous value.
        if (location != null) {
            currentLatLng = LocationUtilsKt.toLatLng(location);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Width and height are halved as integers before conversion, so a 301 px wide view centers
        // at x = 150.
        float y = getHeight() / 2;
        float x = getWidth() / 2;
        int minDimen = Math.min(getWidth(), getHeight());

        matrix.reset();
        matrix.setTranslate(-faceRadius, -faceRadius);
        // With a smoothed heading of 90, the face turns 90 degrees counter-clockwise, bringing the
        // label drawn at the right (index 1) to the top.
        matrix.postRotate(-(float) smoother.getAverage());
        // Scaled by minDimen/(2 * faceRadius) only when the view's smaller side is under the face
        // width. The needle uses the same factor.
        if (minDimen < 2 * faceRadius) {
            // For a 400 px wide face in a view whose smaller side is 300 px, both bitmaps are
            // scaled by 0.75.
            matrix.postScale(minDimen / (2 * faceRadius), minDimen / (2 * faceRadius));
        }
        matrix.postTranslate(x, y);
        canvas.drawBitmap(faceBitmap, matrix, null);

        matrix.reset();
        // The needle's center is moved to the origin first, so the rotation and scaling below
        // happen about that center before the final move to the view center.
        matrix.setTranslate(-(needleBitmap.getWidth() / 2), -(needleBitmap.getHeight() / 2));

        // A non-null location means onNext also set currentLatLng. The rotation is relative to the
        // face: a bearing of 45 with a heading of 90 gives -45, pointing up and to the left.
        if (location != null && destination != null) {
            float bearing = (float) SphericalUtil.computeHeading(currentLatLng, destination);
            matrix.postRotate(bearing - (float) smoother.getAverage());
        }

        if (minDimen < 2 * faceRadius) {
            matrix.postScale(minDimen / (2 * faceRadius), minDimen / (2 * faceRadius));

        }
        matrix.postTranslate(x, y);
        canvas.drawBitmap(needleBitmap, matrix, null);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) faceBitmap.getWidth();
        int desiredHeight = (int) faceBitmap.getHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the given size, AT_MOST caps the bitmap size at it, and any other mode
        // keeps the bitmap size; a 400 px face under AT_MOST 300 measures 300.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = width;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, width);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = height;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, height);
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
