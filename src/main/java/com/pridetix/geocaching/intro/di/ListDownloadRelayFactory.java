/*
 * Supplies a q.u.d_2 whose two type parameters are both
 * ListDownloadService.ListDownloadProgressEvent. It takes the value from
 * AppModule.provideListDownloadSubject and needs no other inputs. get() keeps no reference, so
 * every call reaches the module, and sharing depends on the module or the binding's scope.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.services.ListDownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListDownloadRelayFactory implements Factory<q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent>> {
  private final AppModule module;

  public ListDownloadRelayFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent>> create(
      AppModule module) {
    return new ListDownloadRelayFactory(module);
  }

  @Override
  public q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent> get() {
    q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent> subject = module.provideListDownloadSubject();
      // A null result is rejected with a NullPointerException before it can be injected.
      Preconditions.checkNotNull(subject, "Cannot return null from a non-@Nullable @Provides method");
      return subject;
  }
}
