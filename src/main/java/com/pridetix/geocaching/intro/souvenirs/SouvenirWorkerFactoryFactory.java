/*
 * Builds SouvenirWorkerFactory instances from two a_2 values. create returns a new instance of
 * this class, and both get() and newInstance return a new SouvenirWorkerFactory on every call.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class SouvenirWorkerFactoryFactory implements a_2 {
	private final a_2<UserProfile> userProvider;
	private final a_2<SouvenirRepo> repoProvider;

	public SouvenirWorkerFactoryFactory(a_2<UserProfile> userProvider, a_2<SouvenirRepo> repoProvider) {
		this.userProvider = userProvider;
		this.repoProvider = repoProvider;
	}

	public static SouvenirWorkerFactoryFactory create(a_2<UserProfile> userProvider, a_2<SouvenirRepo> repoProvider) {
		return new SouvenirWorkerFactoryFactory(userProvider, repoProvider);
	}

	public static SouvenirWorkerFactory newInstance(a_2<UserProfile> userProvider, a_2<SouvenirRepo> repoProvider) {
		return new SouvenirWorkerFactory(userProvider, repoProvider);
	}

	@Override
	public SouvenirWorkerFactory get() {
		// Passes on the a_2 fields themselves rather than their get() results, so no UserProfile
		// or SouvenirRepo is fetched until SouvenirWorkerFactory.createWorker runs.
		return newInstance(userProvider, repoProvider);
	}
}
