/*
 * Serves as the base for image targets that show a drawable in a view and keep its animation in
 * step with a lifecycle. Each load callback sends the placeholder or error drawable through
 * updateDrawable. updateDrawable stops the current drawable if it animates, installs the new one
 * through the subclass setter, then starts or stops that drawable according to the started flag.
 * onStart and onStop set the flag, so an animated drawable plays only between those two events.
 */
package app.glide.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.image.target.DrawableTarget;

public abstract class BaseDrawableTarget<T extends View> implements ViewTarget<T>, DrawableTarget, DefaultLifecycleObserver {
    /**
     * False until onStart runs, so a drawable installed before then is stopped, not started.
     */
    private boolean started;

    @Override
    public void onLoadStarted(Drawable placeholder) {
        updateDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        updateDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        updateDrawable(placeholder);
    }

    @Override
    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

    protected final void startOrStopAnimation() {
        Drawable drawable = getDrawable();
        Animatable animatable = null;
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
        }
        if (animatable == null) {
            return;
        }
        if (started) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    protected final void updateDrawable(Drawable drawable) {
        Drawable current = getDrawable();
        Animatable animatable = null;
        if (current instanceof Animatable) {
            animatable = (Animatable) current;
        }
        if (animatable != null) {
            animatable.stop();
        }
        setDrawable(drawable);
        startOrStopAnimation();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        started = true;
        startOrStopAnimation();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        started = false;
        startOrStopAnimation();
    }
}
