/*
 * Stateless singleton of pure boolean rules for navigation, compass display and favoriting.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public final class GeocacheDetailsVisibility {
    public static final GeocacheDetailsVisibility INSTANCE = new GeocacheDetailsVisibility();

    private GeocacheDetailsVisibility() {
    }

    /**
     * The result reduces to not (basic and premium): a basic member on a premium geocache gets
     * false, and the own-geocache flag never changes the outcome.
     */
    public final boolean isNavigationAllowed(boolean isBasicMember, boolean isOwnGeocache, boolean isPremiumGeocache) {
        if (!isOwnGeocache && !isPremiumGeocache) {
            return true;
        }
        return !isBasicMember || !isPremiumGeocache;
    }

    public final boolean shouldShowCompass(boolean isEnabled, boolean isAvailable) {
        return isAvailable && isEnabled;
    }

    /**
     * Logged out, or own geocache without override, gives false. With override, own or
     * unrestricted geocaches are allowed. Otherwise the geocache must be unrestricted and, unless
     * ignoreFavorite is set, not yet favorited; for example, unrestricted and already favorited
     * gives false.
     */
    public final boolean isFavoriteEnabled(boolean isLoggedIn, boolean isFav, boolean isOwnGeocache, boolean isRestricted, boolean ignoreFavorite, boolean isOverride) {
        if (!isLoggedIn) {
            return false;
        }
        if (isOwnGeocache && !isOverride) {
            return false;
        }
        boolean allowed = (isOwnGeocache || isRestricted) ? false : true;
        if (isOverride) {
            return isOwnGeocache || !isRestricted;
        } else if (ignoreFavorite) {
            return allowed;
        } else {
            return allowed && !isFav;
        }
    }
}
