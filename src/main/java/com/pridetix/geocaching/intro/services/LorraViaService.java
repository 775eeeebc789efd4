/*
 * Runs a background job that syncs corrected coordinates through CorrectedCoordinateSync, using an
 * injected database helper, geocache service and user. start enqueues the job. onCreate asks the
 * service locator to inject this service before onHandleWork reads the fields. onHandleWork checks
 * each field in turn, logs and skips the sync when the user has no access token, and otherwise
 * runs the sync. When the system stops the job early, it is logged and asked to be rescheduled.
 */
package com.pridetix.geocaching.intro.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.model.User;

import k.i0.d.j_2;
import k.i0.d.q_2;

public final class LorraViaService extends SafeJobIntentService {
	public static final LorraViaService.Companion Companion = new LorraViaService.Companion((k.i0.d.j_2) null);
	public GeocacheService geocacheService;
	public DatabaseHelper databaseHelper;
	public User user;

	@Override
	protected void onHandleWork(Intent intent) {
		q_2.b(intent, "intent");
		CrashlyticsLogger.INSTANCE.logEventPair("LorraViaService", "on handle work");
		User user = this.user;
		// A field left null ends in q_2.c with the field's name, and then throw null raises a
		// NullPointerException.
		if (user == null) {
			q_2.c("user");
			throw null;
		} else if (user.getAccessToken() == null) {
			CrashlyticsLogger.INSTANCE.logEventPair("LorraViaService", "null user token - killing job");
		} else {
			DatabaseHelper databaseHelper = this.databaseHelper;
			if (databaseHelper == null) {
				q_2.c("databaseHelper");
				throw null;
			}
			CrashlyticsLogger logger = CrashlyticsLogger.INSTANCE;
			GeocacheService geocacheService = this.geocacheService;
			if (geocacheService == null) {
				q_2.c("geocacheService");
				throw null;
			}
			CorrectedCoordinateSync.syncCorrectedCoordinates(databaseHelper, logger, geocacheService);
		}
	}

	@Override
	public boolean onStopCurrentWork() {
		CrashlyticsLogger logger = CrashlyticsLogger.INSTANCE;
		String tag = "LorraViaService";
		String message = "forcing stop, rescheduling";
		logger.logEventPair(tag, message);
		// Returning true asks the system to reschedule the stopped work rather than drop it.
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection follows super.onCreate, and onCreate runs before onHandleWork, so the fields
		// are set before the job reads them.
		ServiceLocator.getInstance().inject(this);
	}

	public static final void start(Context context) {
		Companion.enqueue(context);
	}

	public static final class Companion {
		private Companion() {
		}

		public final void enqueue(Context context) {
			q_2.b(context, "context");
			Intent intent = new Intent(context, LorraViaService.class);
			// JobIntentService requires the same job id on every enqueue for one service class, so
			// 4589 stays fixed. The intent carries no extras.
			JobIntentService.enqueueWork(context, LorraViaService.class, 4589, intent);
		}

		/**
		 * The argument is ignored; the shared Companion instance is built with null.
		 */
		public Companion(j_2 marker) {
			this();
		}
	}
}
