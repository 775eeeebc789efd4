/*
 * Holds one image view id, assigned once in the static initializer.
 */
package app.resources;

import com.pridetix.geocaching.intro.R;

public final class ImageIds {
    public static final int imageId;

    static {
        imageId = R.id.widgetTrackableImage;
    }

    private ImageIds() {
    }
}
