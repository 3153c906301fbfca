package ctrip.android.call.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * VoIP 呼叫 线程池管理
 */
public class VoipCallThreadPool {

    private static ExecutorService voipCallExecutor = null;

    public static ExecutorService getCachedThreadPool() {
        // The pool is created on first use. After destory, the next call builds a fresh pool.
        if (voipCallExecutor == null) {
            synchronized (VoipCallThreadPool.class) {
                if (voipCallExecutor == null) {
                    voipCallExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return voipCallExecutor;
    }

    public static void destory() {
        if (voipCallExecutor != null) {
            // shutdownNow interrupts running calls and discards tasks that have not started.
            voipCallExecutor.shutdownNow();
        }
        voipCallExecutor = null;
    }

}
