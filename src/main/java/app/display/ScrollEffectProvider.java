/*
 * Creates a ScrollEffect for a Context or an Activity, each paired with a DisplayScaleProvider.
 * The FACTORY constant chooses among three implementations by Android API level.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import effects.ScrollEffect;

public interface ScrollEffectProvider {

    ScrollEffect createForContext(
            Context context,
            DisplayScaleProvider scaleProvider);

    ScrollEffect createForActivity(
            Activity activity,
            DisplayScaleProvider scaleProvider);

    final class ScrollEffectProviderFactory {

        static final ScrollEffectProviderFactory INSTANCE =
                new ScrollEffectProviderFactory();

        private ScrollEffectProviderFactory() {
        }

        /**
         * The checks run from newest to oldest. API 34 and above gets the Api34 provider, API 30
         * through 33 the Api30 one, and older releases the default. Testing R first would send API
         * 34 devices to the Api30 provider.
         */
        public final ScrollEffectProvider create() {
            // UPSIDE_DOWN_CAKE = 34
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return Api34ScrollEffectProvider.INSTANCE;
            }
            // R = 30
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Api30ScrollEffectProvider.INSTANCE;
            }
            return DefaultScrollEffectProvider.INSTANCE;
        }
    }

    ScrollEffectProviderFactory FACTORY = ScrollEffectProviderFactory.INSTANCE;
}
