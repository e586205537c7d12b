package com.ixrorio.hsp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executor for work that must stay off the UI thread.
 */
public final class HSPThreadPoolManager {
    /**
     * Cached pool: each task starts at once, on a new thread if none is idle, with no bound on
     * threads.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private HSPThreadPoolManager() {
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
