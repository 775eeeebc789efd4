/*
 * Draws a horizontal sliding heading tape. A dashboard bitmap is stretched to 2.3 times the view
 * width, and the cardinal labels, spaced a quarter turn apart, shift with the smoothed heading.
 * Once a destination and a location are both known, it also draws vertical lines at the
 * destination bearing, an edge arrow when none of those lines is on screen, and a distance box.
 * Location arrives through onNext, the destination through setDestination, and the heading through
 * the smoother field, which this class reads but never feeds. In edit mode, init stops after
 * creating the paint and onDraw draws nothing.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.ConversionUtils;
import com.pridetix.geocaching.intro.util.HeadingSmoother;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;
import com.pridetix.geocaching.intro.util.Util;

import rx.Observer;

public class GrandpaCompassView extends View implements Observer<Location> {
    private Bitmap dashboardBitmap;
    private Location location;
    private LatLng currentLatLng;
    private Bitmap leftArrowBitmap;
    private Bitmap rightArrowBitmap;
    private Paint paint;
    private LatLng destination;
    private RectF boundsRect;
    HeadingSmoother smoother;
    float bearing = 0;
    String[] headings;


    public GrandpaCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrandpaCompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Fills a rounded box from 60 dp to 24 dp left of the right edge, inset 5 dp top and bottom.
     * It then writes the distance to the destination, rounded to whole meters and formatted by
     * ConversionUtils, centered in that box.
     */
    private void drawDistance(Canvas canvas) {
        float boxOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        RectF rect = new RectF(getWidth() - 2.5f * boxOffset, padding, getWidth() - boxOffset, getHeight() - padding);
        paint.setColor(ImageUtils.getThemeColor(getContext(), 7));
        canvas.drawRoundRect(rect, 4.0f, 4.0f, paint);
        paint.setColor(-1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.5f, getResources().getDisplayMetrics()));
        String text = ConversionUtils.formatDistance(getContext(), (int) Math.round(SphericalUtil.computeDistanceBetween(currentLatLng, destination)));
        // ascent is negative, so for ascent -10 and descent 3 the baseline sits 3.5 px below the
        // canvas middle, which centers the glyphs vertically.
        int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2.0f));
        paint.setAntiAlias(true);
        canvas.drawText(text, rect.centerX(), y, paint);
        paint.setAntiAlias(false);
    }

    @Override public void onCompleted() {

    }

    public void init(Context context) {
        paint = new Paint();
        if (isInEditMode()) {
            return;
        }
        headings = context.getResources().getStringArray(R.array.compass_headings_primary);
        dashboardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.grandpas_dashboard);
        leftArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.grandpas_arrow_left);
        rightArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.grandpas_arrow_right);
        smoother = new HeadingSmoother(10);
        boundsRect = new RectF(0, 0, 0, 0);

    }

    public void setDestination(LatLng latLng) {
        destination = latLng;
    }

    @Override public void onError(Throwable e) {

    }

    /**
     * Stores the fix and its LatLng, then requests a redraw.
     */
    @Override public void onNext(Location location) {
        this.location = location;
        currentLatLng = LocationUtilsKt.toLatLng(location);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        float divisionWidth = 6;
        float boxWidth = getWidth() * 2.3f;
        float bearing = (float) smoother.getAverage();
        float heading = bearing;

        // The box spans six quarter turns, so increment is the pixel width of 90 degrees: a 400 px
        // view gives a 920 px box and about 153.3 px per quarter turn.
        float increment = boxWidth / divisionWidth;
        float padding = (getWidth() - boxWidth) / 2;
        // Adding 360 keeps the value non-negative for headings above -360. For heading 100: the
        // index is (460 / 90) % 4 = 1, the fraction is (460 % 90) / 90 = 0.111, and the offset is
        // floor(153.3 × 0.111) = 17, so in a 400 px view label 1 sits at 200 - 17 = 183.
        int headingBoxIndex = (((int) (heading + 360) / 90) % 4);
        float fractionalBoxIndex = ((heading + 360) % 90) / 90;
        float textXOffset = (float) Math.floor(increment * fractionalBoxIndex);
        float currentPadding = getWidth() / 2.0f - textXOffset;

        // The dashboard shifts by the same textXOffset as the labels, so both move together within
        // each quarter turn.
        boundsRect.left = padding - textXOffset;
        boundsRect.right = boxWidth + padding - textXOffset;
        boundsRect.top = 0;
        boundsRect.bottom = getHeight();

        paint.setColor(ImageUtils.getThemeColor(getContext(), 7));
        canvas.drawBitmap(dashboardBitmap, null, boundsRect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ImageUtils.getThemeColor(getContext(), 13));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawText(headings[headingBoxIndex], currentPadding, getHeight() * 0.7f, paint);

        // i takes the values 1 and 2, drawing two labels on each side of the centered one. The
        // left index adds 4 before the last modulo because Java's % keeps the sign: (0 - 1) % 4 is
        // -1, which becomes 3.
        for (int i = 1; i < divisionWidth / 2; i++) {
            String headingRight = headings[(headingBoxIndex + i) % 4];
            float incrementDifference = i * increment;
            canvas.drawText(headingRight, currentPadding + incrementDifference, getHeight() * 0.7f, paint);
            String headingLeft = headings[(((headingBoxIndex - i) % 4) + 4) % 4];
            canvas.drawText(headingLeft, currentPadding - incrementDifference, getHeight() * 0.7f, paint);
        }
        paint.setAntiAlias(false);

        LatLng dest = destination;
        if (dest != null && currentLatLng != null) {
            paint.setStrokeWidth(4);
            paint.setColor(ImageUtils.getThemeColor(getContext(), 9));
            float offset = ((float) SphericalUtil.computeHeading(currentLatLng, dest)) - bearing;
            float xPos = offset / 90.0f;
            float xLine = (float) Math.floor(increment * xPos + getWidth() / 2.0f);
            // In a 400 px view, an offset of -300 puts the main line near -311, off screen, while
            // the +360 copy lands near 200 + 153.3 × 60 / 90 ≈ 302.
            float xLinePrev = (float) Math.floor((offset - 360) / 90.0f * increment + getWidth() / 2.0f);
            float xLineNext = (float) Math.floor((offset + 360) / 90.0f * increment + getWidth() / 2.0f);

            //draw line at bearing and one full turn before and after it
            canvas.drawLine(xLine, 0, xLine, (float) getHeight(), paint);
            canvas.drawLine(xLinePrev, 0, xLinePrev, (float) getHeight(), paint);
            canvas.drawLine(xLineNext, 0, xLineNext, (float) getHeight(), paint);

            //add the arrow when no line is visible
            if (!(0.0f < xLine && xLine < getWidth()) && !((0.0f < xLinePrev && xLinePrev < getWidth())) && !((0.0f < xLineNext && xLineNext < getWidth()))) {
                // Before Util.normalizeLongitude, an offset of 200 gives (380 % 360) - 180 = -160.
                // A positive result draws the right arrow against the right edge; anything else
                // draws the left arrow at x = 0.
                float degreesFromBearing = ((float) Util.normalizeLongitude((offset + 180) % 360 - 180));
                float arrowY = (getHeight() - rightArrowBitmap.getHeight()) / 2.0f;
                if (degreesFromBearing > 0) {
                    float arrowX = getWidth() - rightArrowBitmap.getWidth();
                    canvas.drawBitmap(rightArrowBitmap, arrowX, arrowY, paint);
                } else {
                    canvas.drawBitmap(leftArrowBitmap, 0.0f, arrowY, paint);
                }
            }
            // drawDistance runs only inside this branch, which relies on both currentLatLng and
            // destination being set.
            drawDistance(canvas);
        }
    }
}
