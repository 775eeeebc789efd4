/*
 * Creates SouvenirWorker instances, each given a context and WorkerParameters plus a UserProfile
 * and a SouvenirRepo taken from the two a_2 fields.
 */
package com.pridetix.geocaching.intro.souvenirs;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class SouvenirWorkerFactory implements WorkerFactory {
	private final a_2<UserProfile> userProvider;
	private final a_2<SouvenirRepo> repoProvider;

	public SouvenirWorkerFactory(a_2<UserProfile> userProvider, a_2<SouvenirRepo> repoProvider) {
		this.userProvider = userProvider;
		this.repoProvider = repoProvider;
	}

	@Override
	public ListenableWorker createWorker(Context context, WorkerParameters params) {
		// get() is called on both fields once per worker, so each worker gets the values current
		// when it is created, not values fixed when this factory was built.
		return new SouvenirWorker(context, params, userProvider.get(), repoProvider.get());
	}
}
