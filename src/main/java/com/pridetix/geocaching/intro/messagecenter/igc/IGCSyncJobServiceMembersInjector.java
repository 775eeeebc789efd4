/*
 * Static setters that write four dependencies into an IGCSyncJobService: the value kept in
 * eventBus, the IgcDatabaseHelper stored as dbHelper, the InGameCommunication client and the
 * UserProfile. Each setter assigns exactly one field, keeps no state of its own, and the calls may
 * come in any order.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.net.igc.InGameCommunication;
import com.pridetix.geocaching.intro.storage.igc.IgcDatabaseHelper;

public final class IGCSyncJobServiceMembersInjector {

	public static void injectEventBus(IGCSyncJobService instance, f.e.a.b eventBus) {
		instance.eventBus = eventBus;
	}

	public static void injectConversationManager(IGCSyncJobService instance,
			IgcDatabaseHelper conversationManager) {
		instance.dbHelper = conversationManager;
	}

	public static void injectConversationRepository(IGCSyncJobService instance,
			InGameCommunication conversationRepository) {
		instance.inGameCommunication = conversationRepository;
	}

	public static void injectModelRepository(IGCSyncJobService instance,
			UserProfile modelRepository) {
		instance.user = modelRepository;
	}
}
