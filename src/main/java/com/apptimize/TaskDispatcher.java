package com.apptimize;

import java.util.concurrent.ExecutorService;

public class TaskDispatcher {
    static final String EMPTY = "";

    private final ExecutorService executor;

    /**
     * Constructs a dispatcher with the given executor.
     * @param executor Executor that will run the tasks.
     */
    public TaskDispatcher(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Submits the given named runnable to the executor.
     * @param namedRunnable Runnable to submit for execution.
     */
    public void dispatch(NamedRunnable namedRunnable) {
        executor.submit(new TaggedRunnable(this, namedRunnable));
    }
}
