/*
 * Runs tasks in submission order on one worker thread named voip_thread, which takes them from an
 * unbounded blocking queue. The worker starts on the first submission from another thread and then
 * loops forever taking tasks. A call made on that thread runs its task at once, so nested
 * submissions run before any tasks still waiting in the queue.
 */
package ctrip.voip.uikit.thread;

import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class VoipThread {

    static private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    static public void runOnVoipThread(Runnable task) {
        // The check is by thread name, so any thread named voip_thread runs tasks inline.
        if (TextUtils.equals("voip_thread", Thread.currentThread().getName())) {
            task.run();
            return;
        }

        startWorker();
        try {
            // put on this unbounded queue does not wait for space. If the calling thread is
            // interrupted, the exception is logged and the task is not queued.
            taskQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    static public void runOnVoipThreadDelayed(final Runnable task, long delayMS) {
        // Each call creates its own Timer thread. It waits delayMS, hands the task to
        // runOnVoipThread and then cancels itself.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnVoipThread(task);
                timer.cancel();
            }
        }, delayMS);
    }

    static private Thread worker;

    // single worker thread that runs queued tasks in order
    static synchronized private Thread startWorker() {
        // The method is synchronized, so concurrent first submissions start only one worker.
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    do {
                        try {
                            Runnable task = taskQueue.take();
                            // Runtime exceptions from a task are caught and logged, so the loop
                            // goes on to the next queued task.
                            task.run();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    } while (true);
                }
            }, "voip_thread");
            worker.start();
        }
        return worker;
    }
}
