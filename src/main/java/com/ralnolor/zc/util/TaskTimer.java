/*
 * Schedules callbacks on a java.util.Timer background thread and relays each run to the main
 * thread. Every run calls onFinish on the timer thread and then posts the callback in a message to
 * a main-looper Handler, which calls onTick. Each schedule method goes through resetTimer, so a
 * new schedule cancels the previous timer and any undelivered tick messages, and only the latest
 * schedule stays active.
 */
package com.ralnolor.zc.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TaskTimer {

    private Timer timer = null;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posted the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TimerCallback callback = (TimerCallback) msg.obj;
            callback.onTick();
            super.handleMessage(msg);
        }
    };

    private void postCallback(TimerCallback callback) {
        Message msg = handler.obtainMessage();
        msg.obj = callback;
        // Every tick uses what 0, which is the code cancel removes.
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Runs once after delay milliseconds.
     */
    public void scheduleDelayed(long delay, final TimerCallback callback) {
        Timer timer = resetTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                    postCallback(callback);
                }
            }
        }, delay);
    }

    /**
     * Runs once at the given time; java.util.Timer runs the task at once if that time has already
     * passed.
     */
    public void scheduleAt(Date date, final TimerCallback callback) {
        Timer timer = resetTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                    postCallback(callback);
                }
            }
        }, date);

    }

    /**
     * Repeats every period milliseconds from the given time; Timer.schedule with a period spaces
     * runs by fixed delay, not fixed rate.
     */
    public void scheduleAtRepeat(Date date, long period, final TimerCallback callback){
        Timer timer = resetTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                    postCallback(callback);
                }
            }
        }, date, period);
    }


    /**
     * Same as above, but the first run comes after a relative delay in milliseconds.
     */
    public void scheduleRepeat(long delay, long period, final TimerCallback callback) {
        Timer timer = resetTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                    postCallback(callback);
                }
            }
        }, delay, period);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so a new instance is created after
     * stopping the old one.
     */
    private Timer resetTimer() {
        cancel();
        timer = new Timer();
        return timer;
    }

    /**
     * Safe to call before any schedule: a null timer is skipped, and only the main-thread tick
     * messages are removed.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public interface TimerCallback {

        // called on the main thread after each timer run
        void onTick();

        // called on the timer thread on each run
        void onFinish();
    }
}
