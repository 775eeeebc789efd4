/*
 * Builds a q.e_2<ListDownloadProgressEvent> for injection by handing the q.u.d_2 from
 * subjectProvider to AppModule.provideListDownloadState. The provider is resolved only when get()
 * runs, so the q.u.d_2 always exists before the value derived from it.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.services.ListDownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListDownloadSubjectFactory implements Factory<q.e_2<ListDownloadService.ListDownloadProgressEvent>> {
  private final AppModule module;

  /**
   * Input for provideListDownloadState; both of its type arguments are ListDownloadProgressEvent,
   * so the same event type goes in and comes out.
   */
  private final Provider<q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent>> subjectProvider;

  public ListDownloadSubjectFactory(
      AppModule module,
      Provider<q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  public static Factory<q.e_2<ListDownloadService.ListDownloadProgressEvent>> create(AppModule module,
      Provider<q.u.d_2<ListDownloadService.ListDownloadProgressEvent, ListDownloadService.ListDownloadProgressEvent>> subjectProvider) {
    return new ListDownloadSubjectFactory(module, subjectProvider);
  }

  @Override
  public q.e_2<ListDownloadService.ListDownloadProgressEvent> get() {
    q.e_2<ListDownloadService.ListDownloadProgressEvent> queue = module.provideListDownloadState(subjectProvider.get());
      // A null value from the module becomes a NullPointerException with this message.
      Preconditions.checkNotNull(queue, "Cannot return null from a non-@Nullable @Provides method");
      return queue;
  }
}
