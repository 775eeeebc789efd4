/*
 * Turns an image source into a Bitmap for a target and delivers it through the given continuation.
 */
package app.image.color;

import android.graphics.Bitmap;

import app.coroutines.Continuation;

public interface BitmapTransition {
    Object transform(ImageSource imageSource, TransitionTarget transitionTarget, Continuation<? super Bitmap> continuation);
}
