/*
 * Draws a horizontal track with two draggable thumbs and maps their positions to a lower and upper
 * value between configured absolute bounds. The selection is stored as two fractions,
 * normalizedMin and normalizedMax; the setters keep them in [0,1] with min never above max. Screen
 * x, absolute values and these fractions are converted through normalizedToScreen,
 * screenToNormalized, normalizedToValue and valueToNormalized. On touch, the thumb under the
 * finger is picked on down and moved on each tracked event. The listener gets the resulting values
 * on up, and during moves when notifyWhileDragging is set.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.StyleableIds;

import r0.f_2;

/**
 * <p>A seek bar that lets the user select a range by dragging a lower and an upper thumb.
 * A {@link OnRangeSeekBarChangeListener} can be attached to consume changes.</p>
 */
public class RangeSeekBar extends AppCompatImageView {
    /**
     * Default color of a {@link RangeSeekBar}, #FF33B5E5.
     */
    public static final int DEFAULT_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5);
    /**
     * Absolute bounds read from styled attributes, defaulting to 0 and 100; fraction 0 maps to
     * absoluteMin and 1 to absoluteMax.
     */
    private final double absoluteMax;
    private final double absoluteMin;
    private final int selectedColor;
    private final Paint enabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect roundedTrackRect = new Rect();
    private NinePatchDrawable primaryDrawable;
    private NinePatchDrawable trackDrawable;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private float thumbWidth;
    private float thumbHalfWidth;
    private float thumbHalfHeight;
    private float trackHeight;
    /**
     * Horizontal inset at each end of the track, set to half the thumb width in init, so a thumb
     * centered at either end stays fully inside the view.
     */
    private float thumbPadding;
    /**
     * Selected lower and upper positions as fractions of the usable track; onDraw and the getters
     * read them, and the setNormalized setters clamp them.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Thumb chosen on ACTION_DOWN, or null when no thumb is held; trackTouchEvent moves nothing
     * while it is null.
     */
    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener listener;
    private final RectF trackRectF = new RectF();
    /**
     * Id of the pointer whose x is followed; reassigned on down, when an extra pointer goes down,
     * and when the followed pointer lifts.
     */
    private int activePointerId = 0xff;

    // Position of the last touch event in pixels.
    // This is relative to the location of this view, NOT a screen coord.
    private float lastTouchX;
    /**
     * Minimum horizontal travel in pixels before a move starts a drag when one is not already in
     * progress.
     */
    private int touchSlop;
    private boolean isDragging;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index from this styleable array: 2 is the minimum, 1 the maximum
        // and 0 the highlight color.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.compassAttrs);
        absoluteMin = a.getFloat(2, 0);
        absoluteMax = a.getFloat(1, 100);
        selectedColor = a.getColor(0, DEFAULT_COLOR);
        a.recycle();

        // make RangeSeekBar focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
        // init loads the thumb bitmaps and derives the sizes that onMeasure, onDraw and every
        // coordinate conversion rely on, so it runs before the view is measured.
        init(context);
    }

    @UiThread
    public double getAbsoluteMaxValue() {
        return absoluteMax;
    }

    @UiThread
    public double getAbsoluteMinValue() {
        return absoluteMin;
    }

    @UiThread
    public double getSelectedMaxValue() {
        // Converts the stored fraction into the absolute range, e.g. 0.25 with bounds 0 and 100
        // gives 25.
        return normalizedToValue(normalizedMax);
    }

    @UiThread
    public double getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    private void disallowParentIntercept() {
        final ViewParent parent = getParent();
        if (parent != null) {
            // Stops a scrolling parent from taking over the gesture once a thumb is being dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        Bitmap btm = pressed ? thumbPressedBitmap : thumbBitmap;
        Paint pnt = isEnabled() ? enabledPaint : disabledPaint;

        // The bitmap is offset by half its size so the thumb is centered on screenCoord
        // horizontally and on the view's vertical middle.
        float xCent = screenCoord - thumbHalfWidth;
        float yCent = getHeight() * 0.5f - thumbHalfHeight;
        canvas.drawBitmap(btm, xCent, yCent, pnt);
    }

    @Nullable
    private Thumb getThumbAtPoint(float screenXY) {

        boolean canMin = isInThumbRange(screenXY, normalizedMin);
        boolean canMax = isInThumbRange(screenXY, normalizedMax);

        if (canMin && canMax) {
            // If both thumbs are touchable, choose the one with more room to drag.
            float norm = screenXY / getWidth();
            // For example, with width 400 a touch at x 300 gives 0.75, so MIN is picked because it
            // can still move left; a touch at x 100 picks MAX.
            return norm > 0.5f ? Thumb.MIN : Thumb.MAX;
        }

        // When only one thumb is within reach that one wins; a touch near neither returns null.
        if (canMin) {
            return Thumb.MIN;
        }
        return canMax ? Thumb.MAX : null;
    }

    private boolean isInThumbRange(float screenXY, double normalizedThumbValue) {
        float thumbXY = normalizedToScreen(normalizedThumbValue);
        float dx = thumbXY - screenXY;
        // A touch counts as on the thumb when it is within half the thumb width of the thumb's
        // center, on either side.
        return Math.abs(dx) <= thumbHalfWidth;
    }

    /**
     * Converts a normalized value to a Screen X value, in pixels.
     *
     * @param normalized normalized value, between 0 and 1.
     * @return the X value in pixels.
     */
    private float normalizedToScreen(double normalized) {
        // The track spans the width minus the padding on both sides; width 400 and padding 16 give
        // 368 usable pixels, so 0.5 maps to 16 + 184 = 200.
        double usableWidth = getWidth() - (2f * thumbPadding);
        return (float) (thumbPadding + normalized * usableWidth);
    }

    private double normalizedToValue(double normalized) {
        // Linear mapping with no clamping of its own.
        double val = normalized * (absoluteMax - absoluteMin);
        return val + absoluteMin;
    }

    private void onPointerUp(MotionEvent ev) {
        // Extracts the index of the pointer that went up from the action bits.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // When the followed pointer lifts, tracking switches to index 1 if the lifted one was
            // 0, else to index 0, and lastTouchX resets to that pointer's x so the next slop check
            // starts there.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable._scrubber_control_normal_holo);
        thumbPressedBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable._scrubber_control_pressed_holo);

        Resources r = getResources();
        primaryDrawable = (NinePatchDrawable) f_2.f(r, R.drawable._scrubber_primary_holo, null);
        trackDrawable = (NinePatchDrawable) f_2.f(r, R.drawable._scrubber_track_holo_light, null);

        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbBitmap.getHeight();
        // Track thickness is 30% of half the thumb height, e.g. a 48 px tall thumb gives 24 * 0.3
        // = 7.2 px.
        trackHeight = thumbHalfHeight * 0.3f;
        thumbPadding = thumbHalfWidth;
    }

    /**
     * Converts a screen X coordinate to a normalized value.
     *
     * @param screenCoord The Screen X to use, in pixels.
     * @return normalized value depending on screen X.
     */
    private double screenToNormalized(float screenCoord) {
        int width = getWidth();
        // A view no wider than the two paddings has no usable track, so 0 is returned instead of
        // dividing by zero or a negative width.
        if (width <= 2 * thumbPadding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            // Inverse of normalizedToScreen, clamped to [0,1]; with width 400 and padding 16, x
            // 100 gives (100 - 16) / 368 ≈ 0.228, and a touch left of the track gives 0.
            double result = (screenCoord - thumbPadding) / (width - 2 * thumbPadding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Tracks touch screenCoord and adjusts the thumbs based on user's input.
     */
    private void trackTouchEvent(MotionEvent event) {
        final float screenCoord;
        // The position is read from the active pointer rather than index 0, so the thumb follows
        // the finger being tracked.
        int pointerIndex = event.findPointerIndex(activePointerId);

        screenCoord = event.getX(pointerIndex);
        // Only the pressed thumb moves; its setter clamps the new fraction so it cannot cross the
        // other thumb.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(screenCoord));

        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(screenCoord));
        }
    }

    @UiThread
    private double valueToNormalized(double value) {
        // Equal bounds give a zero-width range, so 0 is returned instead of dividing by zero;
        // otherwise nothing is clamped, e.g. 150 with bounds 0 and 100 gives 1.5, which the
        // setNormalized setters then cap at 1.
        if (0 == absoluteMax - absoluteMin) {
            return 0d;
        }
        return (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    void beginDrag() {
        isDragging = true;
    }

    void endDrag() {
        isDragging = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When disabled, track and highlight are drawn almost transparent (alpha 10 and 60 out of
        // 255).
        if (isEnabled()) {
            trackDrawable.setAlpha(255);
            primaryDrawable.setAlpha(255);
        } else {
            trackDrawable.setAlpha(10);
            primaryDrawable.setAlpha(60);
        }

        // The track rectangle runs between the paddings and is vertically centered with height
        // trackHeight.
        trackRectF.set(thumbPadding, (getHeight() - trackHeight) * 0.5f, getWidth() - thumbPadding, (getHeight() + trackHeight) * 0.5f);

        enabledPaint.setStyle(Paint.Style.FILL);
        enabledPaint.setColor(Color.GRAY);
        enabledPaint.setAntiAlias(true);
        // Disabled thumbs are drawn with this paint, so they appear faded at alpha 60.
        disabledPaint.setAlpha(60);
        // Drawable bounds take integer pixels, so the float rectangle is rounded into
        // roundedTrackRect before each setBounds.
        trackRectF.round(roundedTrackRect);

        trackDrawable.setBounds(roundedTrackRect);
        trackDrawable.draw(canvas);

        // The same rectangle is narrowed to the span between the two thumbs for the highlighted
        // primary drawable, drawn over the full track.
        trackRectF.left = normalizedToScreen(normalizedMin);
        trackRectF.right = normalizedToScreen(normalizedMax);
        enabledPaint.setColor(selectedColor);
        trackRectF.round(roundedTrackRect);

        primaryDrawable.setBounds(roundedTrackRect);
        primaryDrawable.draw(canvas);

        // Thumbs are drawn last so they sit on top of the track; each uses the pressed bitmap only
        // while it is the thumb being held.
        drawThumb(normalizedToScreen(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToScreen(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 200 px only when the parent leaves it unspecified; otherwise the
        // spec size is taken whatever its mode.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // Height is the thumb bitmap height, shrunk to the spec size when the parent sets a limit,
        // never grown beyond the bitmap.
        int height = thumbBitmap.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built in onSaveInstanceState, with the parent's state under
        // the key SUPER.
        Bundle bundle = (Bundle) state;

        Parcelable superState = bundle.getParcelable("SUPER");
        super.onRestoreInstanceState(superState);

        // Restored fractions are assigned directly rather than through the setters, so no clamping
        // or invalidate happens here.
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Only the selected fractions are saved; the absolute bounds come from the layout
        // attributes again when the view is built.
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled bar consumes no touches, so they reach other views or parents.
        if (!isEnabled()) {
            return false;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // The newest pointer is used, found as the last index in the event.
                int pointerIndex = ev.getPointerCount() - 1;

                activePointerId = ev.getPointerId(pointerIndex);
                int coordinateIndex = ev.findPointerIndex(activePointerId);
                lastTouchX = ev.getX(coordinateIndex);

                // Remember which thumb is touched
                pressedThumb = getThumbAtPoint(lastTouchX);

                // Only handle thumb presses.
                if (pressedThumb == null) {
                    // Touches away from both thumbs go to the default image view handling, and no
                    // drag state is set.
                    return super.onTouchEvent(ev);
                }

                setPressed(true);
                invalidate();
                beginDrag();
                // The thumb jumps to the touch position at once, before any move.
                trackTouchEvent(ev);

                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    trackTouchEvent(ev);
                    endDrag();
                    setPressed(false);
                } else {
                    // Touch up without having crossed the touch slop threshold;
                    // still apply the touched position.
                    beginDrag();
                    trackTouchEvent(ev);
                    endDrag();
                }
                // The listener is told the final range on each ACTION_UP, with isDragging false,
                // after the held thumb is cleared.
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(RangeSeekBar.this, getSelectedMinValue(), getSelectedMaxValue(), false);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // An extra finger becomes the followed pointer, so the thumb moves with the newest
                // finger from then on.
                final int index = ev.getPointerCount() - 1;
                lastTouchX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        trackTouchEvent(ev);
                    } else {
                        // Start dragging once the touch slop is exceeded
                        final float x = ev.getX(ev.findPointerIndex(activePointerId));
                        final float dx = x - lastTouchX;
                        // For example, with a touch slop of 16 px, a move of 10 px changes
                        // nothing, while 20 px starts the drag and moves the thumb.
                        if (Math.abs(dx) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            beginDrag();
                            trackTouchEvent(ev);
                            disallowParentIntercept();
                        }
                    }
                    // Listeners that opted in through setNotifyWhileDragging hear each move while
                    // a thumb is held, with isDragging true, even before the slop is crossed.
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), true);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends any drag without moving the thumb or notifying the listener.
                if (isDragging) {
                    endDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every handled action reports the event as consumed, so the bar keeps receiving the rest
        // of the gesture.
        return true;
    }

    @UiThread
    public void setNormalizedMaxValue(double value) {
        // The request is first raised to normalizedMin, then clamped to [0,1]; with min 0.4, a
        // request of 0.3 yields 0.4 and 1.2 yields 1.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    @UiThread
    public void setNormalizedMinValue(double value) {
        // Mirror of the max setter: the request is lowered to normalizedMax, then clamped, so min
        // never passes max.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    @UiThread
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    @UiThread
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @UiThread
    public void setSelectedMaxValue(double value) {
        // With equal bounds there is no range to convert into, so the upper thumb is put at the
        // far end.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    @UiThread
    public void setSelectedMinValue(double value) {
        // Likewise, equal bounds put the lower thumb at the start of the track.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    public interface OnRangeSeekBarChangeListener {

        /**
         * minValue and maxValue are absolute values; isDragging is true for updates sent during a
         * move and false for the one sent on release.
         */
        void onRangeChanged(RangeSeekBar bar, double minValue, double maxValue, boolean isDragging);
    }

    private enum Thumb {
        MIN, MAX
    }
}
