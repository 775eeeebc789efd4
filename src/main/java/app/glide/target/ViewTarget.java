/*
 * A load callback tied to a view of type T.
 */
package app.glide.target;

import android.view.View;

public interface ViewTarget<T extends View> extends ResourceCallback {
    T getView();
}
