/*
 * Exposes download progress as a c_2 value. get() takes the b_2 object for DownloadProgress from
 * subjectProvider and hands it to AppModule.provideListDownloadRelay, returning the module's
 * non-null result. That input has the same type ListDownloadSubjectFactory produces, so whatever
 * the subject provider returns is the object the relay is derived from.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import cl.b_2;

import com.pridetix.geocaching.intro.services.ListDownloadService;

import rx.c_2;

public final class ListDownloadObservableFactory implements Factory<c_2<ListDownloadService.DownloadProgress>> {
  private final AppModule module;

  private final Provider<b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress>> subjectProvider;

  private ListDownloadObservableFactory(AppModule module,
      Provider<b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public c_2<ListDownloadService.DownloadProgress> get() {
    return provideListDownloadObservable(module, subjectProvider.get());
  }

  public static ListDownloadObservableFactory create(AppModule module,
      Provider<b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress>> subjectProvider) {
    return new ListDownloadObservableFactory(module, subjectProvider);
  }

  /**
   * Being static, this lets a caller that already holds the subject skip the provider. If
   * provideListDownloadRelay returns null, checkNotNullFromProvides throws instead of returning
   * it.
   */
  public static c_2<ListDownloadService.DownloadProgress> provideListDownloadObservable(
      AppModule instance,
      b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress> subject) {
    return Preconditions.checkNotNullFromProvides(instance.provideListDownloadRelay(subject));
  }
}
