/*
 * Static setters that each assign one dependency straight into a field of a
 * ConversationSyncIntentService: the IgcDatabaseHelper, the InGameCommunication client and the
 * UserProfile. They hold no state, touch separate fields and can be called in any order.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.net.igc.InGameCommunication;
import com.pridetix.geocaching.intro.storage.igc.IgcDatabaseHelper;

public final class ConversationSyncMembersInjector {

	/**
	 * Despite the parameter name, the value is stored in igcDatabaseHelper.
	 */
	public static void injectConversationManager(ConversationSyncIntentService instance,
			IgcDatabaseHelper conversationManager) {
		instance.igcDatabaseHelper = conversationManager;
	}

	public static void injectConversationRepository(ConversationSyncIntentService instance,
			InGameCommunication conversationRepository) {
		instance.inGameCommunication = conversationRepository;
	}

	public static void injectModelRepository(ConversationSyncIntentService instance,
			UserProfile modelRepository) {
		instance.user = modelRepository;
	}
}
