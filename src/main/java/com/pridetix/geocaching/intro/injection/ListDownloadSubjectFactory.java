/*
 * Supplies the b_2 object typed on ListDownloadService.DownloadProgress by calling
 * AppModule.provideListDownloadSubject, which takes no input. Its result has the type
 * ListDownloadObservableFactory asks for from its subject provider.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cl.b_2;

import com.pridetix.geocaching.intro.services.ListDownloadService;

public final class ListDownloadSubjectFactory implements Factory<b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress>> {
  private final AppModule module;

  private ListDownloadSubjectFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress> get() {
    return provideListDownloadSubject(module);
  }

  public static ListDownloadSubjectFactory create(AppModule module) {
    return new ListDownloadSubjectFactory(module);
  }

  /**
   * The module is asked again on every call, so whether one shared object results depends on the
   * module; a null return throws.
   */
  public static b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress> provideListDownloadSubject(
      AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideListDownloadSubject());
  }
}
