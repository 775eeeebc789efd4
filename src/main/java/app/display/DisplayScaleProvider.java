/*
 * Declares a per-Context font-scale lookup and a factory that picks an implementation by the
 * running Android API level. Devices on API 34 and above get Api34DisplayScaleProvider, and older
 * devices get DefaultDisplayScaleProvider.
 */
package app.display;

import android.content.Context;
import android.os.Build;

public interface DisplayScaleProvider {

    float getFontScale(Context context);

    final class DisplayScaleProviderFactory {

        static final DisplayScaleProviderFactory INSTANCE =
                new DisplayScaleProviderFactory();

        private DisplayScaleProviderFactory() {
        }

        public final DisplayScaleProvider create() {
            // UPSIDE_DOWN_CAKE = 34
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return Api34DisplayScaleProvider.INSTANCE;
            }
            return DefaultDisplayScaleProvider.INSTANCE;
        }
    }

    /**
     * FACTORY exposes the single factory instance through the interface.
     */
    DisplayScaleProviderFactory FACTORY = DisplayScaleProviderFactory.INSTANCE;
}
