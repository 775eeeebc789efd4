/*
 * Hands out one shared instance of itself, since it has no dependencies, while each get call still
 * returns a new TOUWorkerFactory.
 */
package com.pridetix.geocaching.intro.worker;

import com.pridetix.geocaching.intro.worker.Factory;

public final class TOUWorker_Factory implements Factory<TOUWorkerFactory> {
    private static final TOUWorker_Factory INSTANCE = new TOUWorker_Factory();

    public static Factory<TOUWorkerFactory> create() {
        return INSTANCE;
    }

    @Override
    public TOUWorkerFactory get() {
        return new TOUWorkerFactory();
    }
}
