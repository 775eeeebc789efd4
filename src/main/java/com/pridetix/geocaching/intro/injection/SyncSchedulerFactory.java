/*
 * Supplies the ConversationUpdateBus by calling AppModule.provideKbCache, which needs no input
 * besides the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import updates.ConversationUpdateBus;

public final class SyncSchedulerFactory implements Factory<ConversationUpdateBus> {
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

  /**
   * Delegates to provideKbCache, not to a method named after this one; a null return throws.
   */
  public static ConversationUpdateBus provideSyncScheduler(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideKbCache());
  }
}
