package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import updates.ConversationUpdateBus;

/**
 * Yields a ConversationUpdateBus from the module's provideKbCache and takes no other dependencies.
 */
public final class SyncSchedulerFactory implements d_2<ConversationUpdateBus> {
  private final AppModule module;

  private SyncSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConversationUpdateBus get() {
    return provideSyncScheduler(module);
  }

  public static SyncSchedulerFactory create(AppModule module) {
    return new SyncSchedulerFactory(module);
  }

  public static ConversationUpdateBus provideSyncScheduler(AppModule instance) {
    return g_2.d(instance.provideKbCache());
  }
}
