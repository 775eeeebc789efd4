/*
 * Writes dependencies straight into GeocacheListFragment fields, one static method per field, with
 * no null checks. Each method is identified by its argument type. For example, injectDispatcher
 * takes RemoteConfigDebugPrefs and stores it in prefsStore, and injectNavigator stores UserPrefs
 * in userSharedPrefs.
 */
package app.mainmap;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.FilterPreferences;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.mainmap.listview.GeocacheListFragment;

public final class GeocacheListFragmentInjector {

    public static void injectAnalyticsRepo(GeocacheListFragment fragment, AnalyticsRepo arg) {
        fragment.analyticsRepo = arg;
    }

    public static void injectPresenter(GeocacheListFragment fragment, FilterPreferences arg) {
        fragment.filterSharedPrefs = arg;
    }

    public static void injectDispatcher(GeocacheListFragment fragment, RemoteConfigDebugPrefs arg) {
        fragment.prefsStore = arg;
    }

    public static void injectPreferences(GeocacheListFragment fragment, UserMapPrefs arg) {
        fragment.userMapPrefs = arg;
    }

    public static void injectNavigator(GeocacheListFragment fragment, UserPrefs arg) {
        fragment.userSharedPrefs = arg;
    }

    public static void injectViewModelFactory(GeocacheListFragment fragment, ViewModelProvider.Factory arg) {
        fragment.vmFactory = arg;
    }

}
