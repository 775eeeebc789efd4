/*
 * Builds a new executor on every getValue call. The core and maximum pool sizes are both
 * processors+1, for example 9 on an 8-core device. Because LinkedBlockingQueue is unbounded, the
 * pool never grows past its core size, and core threads time out after 60 idle seconds, so an idle
 * pool holds no threads.
 */
package com.apptimize;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPoolProvider extends LazyValue<ThreadPoolExecutor> {
    @Override
    public ThreadPoolExecutor getValue() {
        int processors = Runtime.getRuntime().availableProcessors();

        ThreadPoolExecutor executor = new ThreadPoolExecutor(1 + processors, 1 + processors, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
