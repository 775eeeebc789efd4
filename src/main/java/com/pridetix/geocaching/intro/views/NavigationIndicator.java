/*
 * Draws a pulsing marker from three centred image views stacked in add order. pulseDot fills the
 * whole view and, every 2 s, grows from nothing to full size while fading in and back out.
 * borderDot sits still at half size, and scaleDot, also at half size, swells and shrinks between
 * scales 0.5 and 0.75 once a second. The animations run only while the view is VISIBLE: the
 * constructor, onAttachedToWindow and setVisibility(VISIBLE) start them, while hiding the view or
 * detaching it cancels them.
 */
package com.pridetix.geocaching.intro.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridetix.geocaching.intro.R;

public class NavigationIndicator extends FrameLayout {
    private final AnimatorSet fadeAnimator;
    private final AnimatorSet scaleAnimator;
    private final ImageView pulseDot;
    private final ImageView borderDot;
    private final ImageView scaleDot;
    
    public NavigationIndicator(Context context) {
        this(context, null);
    }

    public NavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulseDot = new ImageView(context);
        // The zero sizes in the layout params are never used for measuring, because onMeasure
        // sizes each child directly; the params supply only the CENTER gravity used in layout.
        pulseDot.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
        pulseDot.setImageResource(R.drawable.nav_indicator_oval);
        borderDot = new ImageView(context);
        borderDot.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
        borderDot.setImageResource(R.drawable.nav_indicator_bordered_oval);
        scaleDot = new ImageView(context);
        scaleDot.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
        scaleDot.setImageResource(R.drawable.nav_indicator_oval);

        // Add order is draw order, so pulseDot is painted underneath and scaleDot on top.
        addView(pulseDot);
        addView(borderDot);
        addView(scaleDot);
        
        // The scale is relative to scaleDot's half-size measure, so in a 100 px view it spans 25
        // px to 37.5 px.
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(scaleDot, "scaleX", 0.5f, 0.75f);
        scaleAnimX.setRepeatMode(Animation.REVERSE);
        scaleAnimX.setRepeatCount(Animation.INFINITE);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(scaleDot, "scaleY", 0.5f, 0.75f);
        scaleAnimY.setRepeatMode(Animation.REVERSE);
        scaleAnimY.setRepeatCount(Animation.INFINITE);

        ObjectAnimator animX = ObjectAnimator.ofFloat(pulseDot, "scaleX", 0f, 1f);
        animX.setRepeatMode(Animation.RESTART);
        animX.setRepeatCount(Animation.INFINITE);
        ObjectAnimator animY = ObjectAnimator.ofFloat(pulseDot, "scaleY", 0f, 1f);
        animY.setRepeatMode(Animation.RESTART);
        animY.setRepeatCount(Animation.INFINITE);
        // The keyframes 0, 0.5 and 0 make the pulse invisible both at its smallest and at its full
        // size, and half opaque midway.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pulseDot, "alpha", 0f, 0.5f, 0f);
        alphaAnim.setRepeatMode(Animation.RESTART);
        alphaAnim.setRepeatCount(Animation.INFINITE);

        scaleAnimator = new AnimatorSet();
        // A duration set on an AnimatorSet applies to each child animator. The children repeat
        // forever, so neither set ever ends by itself.
        scaleAnimator.setDuration(1000);
        scaleAnimator.playTogether(scaleAnimX, scaleAnimY);

        fadeAnimator = new AnimatorSet();
        fadeAnimator.setDuration(2000);
        fadeAnimator.playTogether(animX, animY, alphaAnim);

        if (getVisibility() == VISIBLE) startAnimations();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever its mode, so wrap_content resolves to the most space the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // pulseDot gets the parent's specs unchanged and so spans the full view, while the other
        // two dots are forced to exactly half the width and height.
        pulseDot.measure(widthMeasureSpec, heightMeasureSpec);
        borderDot.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY));
        scaleDot.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY));
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            scaleAnimator.cancel();
            fadeAnimator.cancel();
        } else {
            startAnimations();
        }
    }

    public void startAnimations() {
        // The isStarted checks make repeated calls from the constructor, attach and setVisibility
        // harmless, so running animations are not restarted from their beginning.
        if (!scaleAnimator.isStarted()) scaleAnimator.start();
        if (!fadeAnimator.isStarted()) fadeAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators are cancelled before the detach completes, so infinite animations do not
        // keep running for a view that is off screen.
        scaleAnimator.cancel();
        fadeAnimator.cancel();
        super.onDetachedFromWindow();
    }

}
