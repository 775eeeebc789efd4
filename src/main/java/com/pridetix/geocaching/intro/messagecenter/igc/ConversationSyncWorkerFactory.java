/*
 * Adapts ConversationSyncWorkerCreator to the WorkerFactory interface by forwarding createWorker
 * to it unchanged. The static provide method exposes one such adapter as an untyped provider.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.InstanceFactory;
import dagger.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;

public final class ConversationSyncWorkerFactory implements WorkerFactory {
  private final ConversationSyncWorkerCreator creator;

  ConversationSyncWorkerFactory(ConversationSyncWorkerCreator creator) {
    this.creator = creator;
  }

  public static Provider<Object> provide(ConversationSyncWorkerCreator creator) {
    // InstanceFactory wraps the single adapter built here, so every get on the returned provider
    // yields that same object.
    return InstanceFactory.create(new ConversationSyncWorkerFactory(creator));
  }

  @Override
  public ConversationSyncWorker createWorker(Context context, WorkerParameters params) {
    return creator.createWorker(context, params);
  }
}
