/*
 * Supplies scheduled thread pools: a shared pool created on first use and returned by every
 * getThreadPool call, fresh pools from getSimpleThreadPool, and a sleep that preserves interrupt
 * status.
 */
package com.welrano.jiasuhe.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadHelper {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 3, otherwise half the processors. MAX_POOL_SIZE doubles it, so 8 CPUs give 4 and
     * then 8 threads.
     */
    private static final int CORE_POOL_SIZE = Math.max(3, CPU_COUNT / 2);

    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;

    private static ScheduledExecutorService executorService;

    /**
     * The first call fixes the pool size, and threadCount in later calls is ignored.
     */
    public static ScheduledExecutorService getThreadPool(int threadCount) {
        if (executorService == null) {
            executorService = Executors.newScheduledThreadPool(threadCount);
        }
        return executorService;
    }

    public static ScheduledExecutorService getThreadPool() {
        return getThreadPool(MAX_POOL_SIZE);
    }

    /**
     * The new pool is not kept here, so shutting it down is left to the caller.
     */
    public static ScheduledExecutorService getSimpleThreadPool(int threadCount){
        return Executors.newScheduledThreadPool(threadCount);
    }

    public static void Sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still detect the
            // interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
