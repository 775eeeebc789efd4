/*
 * Adapts IGCSyncWorkerCreator to the WorkerFactory interface by forwarding createWorker to it.
 * provide wraps a single adapter for injection.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.InstanceFactory;
import dagger.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;

public final class IGCSyncWorkerFactory implements WorkerFactory {
  private final IGCSyncWorkerCreator creator;

  IGCSyncWorkerFactory(IGCSyncWorkerCreator creator) {
    this.creator = creator;
  }

  public static Provider<Object> provide(IGCSyncWorkerCreator creator) {
    // InstanceFactory hands back this one adapter on every get, typed only as Object.
    return InstanceFactory.create(new IGCSyncWorkerFactory(creator));
  }

  @Override
  public IGCSyncWorker createWorker(Context context, WorkerParameters params) {
    return creator.createWorker(context, params);
  }
}
