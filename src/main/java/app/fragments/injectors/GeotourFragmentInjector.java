/*
 * Assigns the given GeotourService to GeotourInfoFragment's geotourService field by direct write,
 * replacing any earlier value.
 */
package app.fragments.injectors;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment;

public final class GeotourFragmentInjector {
    public static void injectGeotourService(GeotourInfoFragment instance, GeotourService geotourService) {
        instance.geotourService = geotourService;
    }
}
