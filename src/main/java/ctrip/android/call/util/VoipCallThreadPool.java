/*
 * Lazily creates one shared cached thread pool using double-checked locking on a volatile field.
 * destory shuts that pool down with shutdownNow, which interrupts running tasks, and clears the
 * field. The next getCachedThreadPool call then builds a fresh pool.
 */
package ctrip.android.call.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * VoIP 呼叫 线程池管理
 */
public class VoipCallThreadPool {

    private static volatile ExecutorService voipCallExecutor = null;

    public static ExecutorService getCachedThreadPool() {
        ExecutorService executor = voipCallExecutor;
        if (executor == null) {
            synchronized (VoipCallThreadPool.class) {
                executor = voipCallExecutor;
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                    voipCallExecutor = executor;
                }
            }
        }
        return executor;
    }

    public static synchronized void destory() {
        ExecutorService executor = voipCallExecutor;
        voipCallExecutor = null;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

}
