/*
 * Load callbacks with empty default bodies, so an implementer overrides only the events it needs.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;

public interface ResourceCallback {

    default void onLoadStarted(Drawable placeholder) {
    }

    default void onLoadFailed(Drawable errorDrawable) {
    }

    default void onLoadCleared(Drawable placeholder) {
    }
}
