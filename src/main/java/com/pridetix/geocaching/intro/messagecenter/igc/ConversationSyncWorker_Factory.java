/*
 * Supplies ConversationSyncWorkerFactory instances through a javax.inject-style Provider. It holds
 * three providers, one each for the User, the InGameCommunication client and the
 * IGCDatabaseHelper. It can be built directly or through the static create method.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.api.igc.InGameCommunication;
import com.pridetix.geocaching.intro.db.igc.IGCDatabaseHelper;
import com.pridetix.geocaching.intro.model.User;

import com.pridetix.geocaching.intro.messagecenter.igc.Factory;

import javax.inject.Provider;

public final class ConversationSyncWorker_Factory implements Factory<ConversationSyncWorkerFactory> {
  private final Provider<User> userProvider;

  private final Provider<InGameCommunication> inGameCommunicationProvider;

  private final Provider<IGCDatabaseHelper> dbHelperProvider;

  public ConversationSyncWorker_Factory(Provider<User> userProvider,
      Provider<InGameCommunication> inGameCommunicationProvider,
      Provider<IGCDatabaseHelper> dbHelperProvider) {
    this.userProvider = userProvider;
    this.inGameCommunicationProvider = inGameCommunicationProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public ConversationSyncWorkerFactory get() {
    // Each call builds a new ConversationSyncWorkerFactory. It passes the three Provider objects
    // on as they are, without calling their get(), so no User, InGameCommunication or
    // IGCDatabaseHelper is resolved at this point.
    return new ConversationSyncWorkerFactory(userProvider, inGameCommunicationProvider, dbHelperProvider);
  }

  public static Factory<ConversationSyncWorkerFactory> create(Provider<User> userProvider,
      Provider<InGameCommunication> inGameCommunicationProvider,
      Provider<IGCDatabaseHelper> dbHelperProvider) {
    return new ConversationSyncWorker_Factory(userProvider, inGameCommunicationProvider, dbHelperProvider);
  }
}
