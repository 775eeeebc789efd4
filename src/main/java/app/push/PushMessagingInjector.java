/*
 * Static setters, each assigning one dependency straight into a PushMessagingService field. The
 * setters do no checks, so a null argument is stored as is. Each setter takes effect only for the
 * service instance passed in.
 */
package app.push;

import app.prefs.PrefsContextHolder;
import app.souvenirs.SouvenirPrefs;

import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow;
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository;
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo;
import com.pridetix.geocaching.intro.push.PushMessagingService;

public final class PushMessagingInjector {
    /**
     * Stores the holder in debugSharedPrefs.
     */
    public static void injectPreferences(PushMessagingService pushMessagingService, PrefsContextHolder prefsContextHolder) {
        pushMessagingService.debugSharedPrefs = prefsContextHolder;
    }

    /**
     * The refresh flow goes into friendRequestUpdateFlow.
     */
    public static void injectFriendsCache(PushMessagingService pushMessagingService, FriendRequestRefreshFlow friendRequestRefreshFlow) {
        pushMessagingService.friendRequestUpdateFlow = friendRequestRefreshFlow;
    }

    public static void injectFriendsRepository(PushMessagingService pushMessagingService, FriendsRepository friendsRepository) {
        pushMessagingService.friendsRepository = friendsRepository;
    }

    /**
     * Fills pushRegistrationPrefs with the given registration prefs.
     */
    public static void injectNotifier(PushMessagingService pushMessagingService, PushRegistrationPrefs pushRegistrationPrefs) {
        pushMessagingService.pushRegistrationPrefs = pushRegistrationPrefs;
    }

    /**
     * The repository goes into souvenirRepo.
     */
    public static void injectSouvenirsRepo(PushMessagingService pushMessagingService, SouvenirsRepo souvenirsRepo) {
        pushMessagingService.souvenirRepo = souvenirsRepo;
    }

    /**
     * Fills souvenirSharedPrefs with the souvenir prefs.
     */
    public static void injectChannel(PushMessagingService pushMessagingService, SouvenirPrefs souvenirPrefs) {
        pushMessagingService.souvenirSharedPrefs = souvenirPrefs;
    }
}
