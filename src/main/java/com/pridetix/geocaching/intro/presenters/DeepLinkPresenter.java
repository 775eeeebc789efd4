/*
 * Routes a deep link string to one of several view actions, holding it back until the user is
 * signed in. When there is no access token, saveWaypoint stores the link in a static slot that
 * every instance shares and routes to the login path. Once the user is signed in, a stored link
 * takes priority and is cleared after routing. routeDeepLink matches the link's first segment
 * against the destination paths by substring and parses a price, code, coordinates or discount
 * where a branch needs one. Most parse failures end in showCoordinateError.
 */
package com.pridetix.geocaching.intro.presenters;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.contract.WaypointEditPresenter;
import com.pridetix.geocaching.intro.contract.WaypointEditView;
import com.pridetix.geocaching.intro.fetch.UserProfile;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeepLinkPresenter extends WaypointEditPresenter {
    /**
     * Static, so a link saved by one presenter is seen by any later one in the same process. Null
     * means nothing is pending.
     */
    private static String pendingData;
    private final UserProfile user;

    public DeepLinkPresenter(UserProfile user) {
        this.user = user;
    }

    /**
     * Paths are matched with contains, not equality, so the first branch whose path appears
     * anywhere in the first segment wins.
     */
    public enum DeepLinkDestination {
        WEBVIEW("hqpromo"),
        HQPROMO("dl/hqpromo"),
        FILTERS("filters"),
        LISTS("lists"),
        NEARBY_CACHES("nearbycaches"),
        PROFILE("profile"),
        SEARCH("search"),
        LOGIN("login"),
        EMAIL_PREFS("emailprefs"),
        MESSAGE_CENTER("messagecenter"),
        DISCOUNT("discount"),
        NAVIGATE("navigate");

        private final String path;

        DeepLinkDestination(String path) {
            this.path = path;
        }

        public final String getPath() {
            return path;
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Mirrors the static accessors. hasPendingData is true for any non-null value, including an
     * empty string.
     */
    public static final class Companion {
        private Companion(){

        }
        public final void setPendingData(String subString) {
            DeepLinkPresenter.setPendingData(subString);
        }

        public final String getPendingData() {
            return DeepLinkPresenter.getPendingData();
        }

        public final boolean hasPendingData(){
            return getPendingData() != null;
        }

        public final void clearPendingData(){
            DeepLinkPresenter.setPendingData(null);
        }
    }
    public static final void setPendingData(String pendingData) {
        DeepLinkPresenter.pendingData = pendingData;
    }

    public static final String getPendingData(){
        return pendingData;
    }

    private void routeDeepLink(String subString) {

        String path = StringsKt.split(subString, new char[]{}, false, 0).get(0);
        WaypointEditView waypointEditView = showLoading();
        if(waypointEditView == null){
            return;
        }

        // Must stay ahead of the WEBVIEW check. Any path containing dl/hqpromo also contains
        // hqpromo, so swapping the two would send these links to the webview branch.
        if (path.contains(DeepLinkDestination.HQPROMO.getPath())) {
            // Needs three ampersand parts. Example: 'dl/hqpromo/250&code=ABC&icon=1' splits into
            // 'dl/hqpromo/250', 'code=ABC' and 'icon=1'. That gives price 250 and code ABC, and
            // because the third part contains 1, the result is showIcon(250).
            List<String> strings = StringsKt.split(subString, new char[]{'&'}, false, 0);
            if (strings.size() < 3) {
                waypointEditView.showCoordinateError();
                return;
            }
            String numStr = strings.get(0);
            // keep only the trailing digits of the first segment
            for(int i = numStr.length()-1; i>=0; i--) {
                // The scan stops at the last non-digit. If the part ends in a non-digit the result
                // is empty, and an empty or out-of-int-range digit run makes parseInt throw, which
                // is reported as a coordinate error.
                if(!Character.isDigit(numStr.charAt(i))){
                    numStr = numStr.substring(i + 1);
                    break;
                }
            }
            int price;
            try {
                price = Integer.parseInt(numStr);
            } catch (NumberFormatException e) {
                waypointEditView.showCoordinateError();
                return;
            }
            // Takes the piece after the first '=' of the second part. A part with no '=' yields
            // null and fails the link.
            String code = CollectionsKt.getOrNull(StringsKt.split(strings.get(1), new char[]{'='}, false, 0), 1);
            if (code == null) {
                waypointEditView.showCoordinateError();
                return;
            }

            // A 1 anywhere in the third part counts, so 'icon=10' and 'x=1' both choose the icon.
            // Anything else shows the prompt with price and code.
            if (strings.get(2).contains("1")) {
                waypointEditView.showIcon(price);
            } else {
                waypointEditView.showPrompt(price, code);
            }
        } else if (path.contains(DeepLinkDestination.WEBVIEW.getPath())) {
            // Parses the same way as the branch above, but only two parts are required, and with
            // no third part the prompt is shown.
            List<String> strings = StringsKt.split(subString, new char[]{'&'}, false, 0);
            if (strings.size() < 2) {
                waypointEditView.showCoordinateError();
                return;
            }
            String numStr = strings.get(0);
            for(int i = numStr.length()-1; i>=0; i--) {
                if(!Character.isDigit(numStr.charAt(i))){
                    numStr = numStr.substring(i + 1);
                    break;
                }
            }
            int price;
            try {
                price = Integer.parseInt(numStr);
            } catch (NumberFormatException e) {
                waypointEditView.showCoordinateError();
                return;
            }
            String code = CollectionsKt.getOrNull(StringsKt.split(strings.get(1), new char[]{'='}, false, 0), 1);
            if (code == null) {
                waypointEditView.showCoordinateError();
                return;
            }

            if(strings.size() > 2 && strings.get(2).contains("1")) {
                waypointEditView.showIcon(price);
            }
            else {
                waypointEditView.showPrompt(price, code);
            }
        } else if (path.contains(DeepLinkDestination.FILTERS.getPath())) {
            waypointEditView.showNoNetwork();
        } else if (path.contains(DeepLinkDestination.LISTS.getPath())) {
            waypointEditView.showHint();
        } else if (path.contains(DeepLinkDestination.NEARBY_CACHES.getPath())) {
            waypointEditView.showCoordinateError();
        } else if (path.contains(DeepLinkDestination.PROFILE.getPath())) {
            waypointEditView.hideKeyboard();
        } else if (path.contains(DeepLinkDestination.SEARCH.getPath())) {
            waypointEditView.showNameError();
        } else if (path.contains(DeepLinkDestination.LOGIN.getPath())) {
            waypointEditView.showSaved();
        } else if (path.contains(DeepLinkDestination.EMAIL_PREFS.getPath())) {
            waypointEditView.showDuplicateError();
        } else if (path.contains(DeepLinkDestination.MESSAGE_CENTER.getPath())) {
            waypointEditView.showSaving();
        } else if (path.contains(DeepLinkDestination.DISCOUNT.getPath())) {
            // A missing second element makes the title 0.
            String discountPrice = CollectionsKt.getOrNull(StringsKt.split(subString, new char[]{}, false, 0), 1);
            waypointEditView.showTitle(discountPrice == null ? "0" : discountPrice);
        } else if (path.contains(DeepLinkDestination.NAVIGATE.getPath())) {
            // Name, latitude and longitude come from elements 5, 1 and 3 of the split. Any missing
            // element, or a number that fails to parse, ends in showCoordinateError.
            String name = CollectionsKt.getOrNull(StringsKt.split(subString, new char[]{}, false, 0), 5);
            String latString = CollectionsKt.getOrNull(StringsKt.split(subString, new char[]{}, false, 0), 1);
            String lngString = CollectionsKt.getOrNull(StringsKt.split(subString, new char[]{}, false, 0), 3);
            if (name != null && latString != null && lngString != null) {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(latString);
                    lng = Double.parseDouble(lngString);
                } catch (NumberFormatException e) {
                    waypointEditView.showCoordinateError();
                    return;
                }
                waypointEditView.showLocation(name, new LatLng(lat, lng));
            } else {
                waypointEditView.showCoordinateError();
            }
        } else {
            // Links that match no destination path fall back to the same error view.
            waypointEditView.showCoordinateError();
        }
    }

    @Override
    public void saveWaypoint(String intentAction, final String subString) {
    // A pending link beats the incoming one: while something is stored, subString is neither
    // routed nor saved.
    if (userIsLoggedIn(user)) {
        if (Companion.hasPendingData()) {
            String pendingData = Companion.getPendingData();
            if (pendingData != null) {
                routeDeepLink(pendingData);
            }
            Companion.clearPendingData();
        } else if (Intent.ACTION_VIEW.equals(intentAction) && subString != null) {
            routeDeepLink(subString);
            Companion.clearPendingData();
        } else if (subString == null) {
            routeDeepLink(DeepLinkDestination.NEARBY_CACHES.getPath());
        }
    } else {
        // A null link leaves any earlier stored link in place, and the login route is shown either
        // way.
        if (subString != null) {
        Companion.setPendingData(subString);
        }
        routeDeepLink(DeepLinkDestination.LOGIN.getPath());
    }
    }

    private boolean userIsLoggedIn(UserProfile user) {
        // Signed in means the access token is non-null. A null user throws here.
        return user.getAccessToken() != null;
    }
}
