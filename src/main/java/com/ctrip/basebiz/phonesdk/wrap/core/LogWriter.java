/*
 * Static logging helpers that share one tag. Info and debug messages go out only while the debug
 * flag is set, but error messages are written every time.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.util.Log;

import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

/**
 * SDK内部调试日志，info/debug 仅在 CommonUtils.isDebug() 时输出
 */
public class LogWriter {

    private static final String TAG = "PhoneSDK";

    public static void i(String msg) {
        if (CommonUtils.isDebug()) {
            // String.valueOf turns a null message into the text null instead of throwing.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (CommonUtils.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
