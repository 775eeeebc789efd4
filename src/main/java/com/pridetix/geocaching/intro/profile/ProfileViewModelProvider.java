/*
 * Builds ProfileViewModel objects from four h_2 holders plus per-call args; the private
 * constructor is reached only through create, and get calls get on every holder each time before
 * passing all five values to newInstance.
 */
package com.pridetix.geocaching.intro.profile;

import bg.h_2;

import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow;
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository;

import app.prefs.ExperimentalFeaturePrefs;

public final class ProfileViewModelProvider {
    /**
     * Supplies the ExperimentalFeaturePrefs, passed as the last ViewModel argument.
     */
    private final h_2<ExperimentalFeaturePrefs> dependencyProvider;
    private final h_2<FriendsRepository> friendsRepositoryProvider;
    /**
     * Supplies the FriendRequestRefreshFlow, passed fourth.
     */
    private final h_2<FriendRequestRefreshFlow> friendsProvider;
    private final h_2<ProfileRepo> profileRepoProvider;

    private ProfileViewModelProvider(h_2<ProfileRepo> profileRepoProvider2, h_2<FriendsRepository> friendsRepositoryProvider2, h_2<FriendRequestRefreshFlow> friendsProvider2, h_2<ExperimentalFeaturePrefs> dependencyProvider2) {
        this.profileRepoProvider = profileRepoProvider2;
        this.friendsRepositoryProvider = friendsRepositoryProvider2;
        this.friendsProvider = friendsProvider2;
        this.dependencyProvider = dependencyProvider2;
    }

    /**
     * Holders are read in constructor order (profile repo, friends repo, flow, prefs), with args
     * placed second in the ViewModel call.
     */
    public ProfileViewModel get(ProfileViewModelArgs arg0) {
        return newInstance(this.profileRepoProvider.get(), arg0, this.friendsRepositoryProvider.get(), this.friendsProvider.get(), this.dependencyProvider.get());
    }

    public static ProfileViewModelProvider create(h_2<ProfileRepo> profileRepoProvider2, h_2<FriendsRepository> friendsRepositoryProvider2, h_2<FriendRequestRefreshFlow> friendsProvider2, h_2<ExperimentalFeaturePrefs> dependencyProvider2) {
        return new ProfileViewModelProvider(profileRepoProvider2, friendsRepositoryProvider2, friendsProvider2, dependencyProvider2);
    }

    /**
     * Direct construction with no holders involved, so callers may pass values they already have.
     */
    public static ProfileViewModel newInstance(ProfileRepo profileRepo, ProfileViewModelArgs args, FriendsRepository friendsRepository, FriendRequestRefreshFlow friendsFlow, ExperimentalFeaturePrefs dependency) {
        return new ProfileViewModel(profileRepo, args, friendsRepository, friendsFlow, dependency);
    }
}
