/*
 * Dagger factory for GigaWorkerFactory. It builds the factory from a map of worker classes to
 * ChildWorkerFactory providers, then runs member injection on the new object before returning it.
 */
package com.pridetix.geocaching.intro.di;

import androidx.work.ListenableWorker;

import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WorkerFactory_Factory implements Factory<GigaWorkerFactory> {
    private final MembersInjector<GigaWorkerFactory> injector;
    /**
     * Keys are ListenableWorker subclasses, and each value supplies the ChildWorkerFactory for
     * that worker class.
     */
    private final Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerProviders;

    public WorkerFactory_Factory(MembersInjector<GigaWorkerFactory> injector, Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerProviders) {
        this.injector = injector;
        this.workerProviders = workerProviders;
    }

    public static Factory<GigaWorkerFactory> create(MembersInjector<GigaWorkerFactory> injector, Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerProviders) {
        return new WorkerFactory_Factory(injector, workerProviders);
    }

    @Override
    public GigaWorkerFactory get() {
        MembersInjector<GigaWorkerFactory> membersInjector = this.injector;
        // The map is taken from its provider on every call, so each new GigaWorkerFactory gets
        // whatever map the component supplies at that moment.
        GigaWorkerFactory gigaWorkerFactory = new GigaWorkerFactory(this.workerProviders.get());
        // Member injection happens after construction, so injected fields are still unset while
        // the constructor runs.
        MembersInjectors.injectMembers(membersInjector, gigaWorkerFactory);
        return (GigaWorkerFactory) gigaWorkerFactory;
    }
}
