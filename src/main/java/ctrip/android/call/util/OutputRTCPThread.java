/*
 * Background thread that runs its own Looper so RTCP log work can be posted to its handler.
 * getInstance creates one shared instance, and the handler exists only once run has started.
 */
package ctrip.android.call.util;

import android.os.Handler;
import android.os.Looper;

/**
 *  Java层输出RTCP报文日志的线程
 */

public class OutputRTCPThread extends Thread {
    public Handler handler;
    public static OutputRTCPThread outputRTCPThread;

    public static OutputRTCPThread getInstance() {
        if (outputRTCPThread == null) {
            outputRTCPThread = new OutputRTCPThread();
        }
        return outputRTCPThread;
    }

    //do close thread
    public void stopThread() {
        // myLooper returns the calling thread's looper, so stopThread must run on this thread, for
        // example posted through handler.
        Looper.myLooper().quit();
        try {
            outputRTCPThread.interrupt();
        } catch (Exception e) {

        }
        outputRTCPThread = null;
    }

    @Override
    public void run() {
        Looper.prepare();
        outputRTCPThread.handler = new Handler(Looper.myLooper());
        Looper.loop();
    }

}
