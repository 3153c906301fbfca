/*
 * Lazily builds one shared executor on the first request and returns that same instance to every
 * later caller; the volatile field plus the double-checked lock on the class keep concurrent first
 * calls from creating two pools.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.util.concurrent.Executor;

/**
 * 内部回调线程：状态监听的增删与事件分发都在同一个单线程上按序执行
 */
public class ThreadPoolHandler {

    private static volatile Executor innerCallbackExecutor;

    public static Executor getInnerCallbackExecutor() {
        if (innerCallbackExecutor == null) {
            synchronized (ThreadPoolHandler.class) {
                if (innerCallbackExecutor == null) {
                    innerCallbackExecutor = CommonUtils.createThreadPool(1);
                }
            }
        }
        return innerCallbackExecutor;
    }
}
