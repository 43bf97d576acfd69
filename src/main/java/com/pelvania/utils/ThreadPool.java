/*
 * One cached pool: an idle thread is reused and a new one starts when none is free, so the thread
 * count has no upper bound.
 */
package com.pelvania.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPool {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
