/*
 * Routes an incoming link after injecting its dependencies. Without a session token it opens the
 * welcome screen. Otherwise it searches the link's path for a geocache, trackable or GeoTour code
 * and opens the matching search screen, falling back to the search landing screen, and records the
 * matched type in analytics. It finishes itself on every path, so it never stays on screen.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.search.GeotourSearchActivity;
import com.pridetix.geocaching.intro.search.SearchLandingActivity;
import com.pridetix.geocaching.intro.search.TrackableSearchActivity;
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchActivity;
import com.pridetix.geocaching.intro.welcome.WelcomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class URLLauncherActivity extends Activity {

    @Inject
    UserProfile session;

    /**
     * Each type pairs a case-insensitive pattern, which captures a prefixed code after a slash,
     * with a label used in analytics.
     */
    enum LinkType {
        GEOCACHE(Pattern.compile("/(gc[0-9a-z]+)", Pattern.CASE_INSENSITIVE), "Geocache"),
        TRACKABLE(Pattern.compile("/(tb[0-9a-z]+)", Pattern.CASE_INSENSITIVE), "Trackable"),
        GEOTOUR(Pattern.compile("/(gt[0-9a-z]+)", Pattern.CASE_INSENSITIVE), "GeoTour");

        private final Pattern pattern;
        public final String label;

        LinkType(Pattern p, String label) {
            pattern = p;
            this.label = label;
        }

        /**
         * Types are tried in declaration order, and the first whose pattern matches wins. Null
         * means no code was found.
         */
        public static LinkType fromPath(String path) {
            for (LinkType type : values()) {
                if (type.extractId(path) != null) {
                    return type;
                }
            }
            return null;
        }

        public String extractId(String path) {
            Matcher m = pattern.matcher(path);
            // find matches anywhere in the path. For "/x/GC12AB" group 1 is "GC12AB", in its
            // original case.
            return m.find() ? m.group(1) : null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the token check, because session is unset until then.
        GeoApplicationKt.getAppComponent().inject(this);

        if (session.getToken() == null) {
            WelcomeActivity.Companion.launch(this, false);
            finish();
            return;
        }

        Intent intent;

        Uri url = getIntent().getData();
        String path = url.getPath();

        LinkType type = LinkType.fromPath(path);
        if (type == null) {
            intent = new Intent(this, SearchLandingActivity.class);
        } else {
            switch (type) {
                case GEOCACHE:
                    // The id is extracted again here because fromPath returns only the type.
                    intent = GeocacheSearchActivity.createIntent(this, type.extractId(path));
                    break;
                case TRACKABLE:
                    intent = TrackableSearchActivity.newIntent(this, type.extractId(path));
                    break;
                case GEOTOUR:
                    intent = GeotourSearchActivity.createIntent(this, type.extractId(path));
                    break;
                default:
                    intent = new Intent(this, SearchLandingActivity.class);
                    break;
            }
            Analytics.tagEvent("Coord Info Link",
                    new Analytics.TrackingProperty("Type", type.label));
        }

        // CLEAR_TOP removes activities above an existing instance of the target, and NEW_TASK lets
        // the screen start from an external link.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
